/*
 * Handler that reports each message's what code to the owning dialog's onProgress, then lets the
 * base Handler handle the message.
 */
package com.galvelor.custom;

import android.os.Handler;
import android.os.Message;

final class BoundMessageHandler extends Handler {
    private BaseDialog owner;

    BoundMessageHandler(BaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        owner.onProgress(msg.what);
        super.handleMessage(msg);
    }
}
