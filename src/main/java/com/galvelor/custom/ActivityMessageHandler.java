/*
 * Handler that passes each message's what code to the activity's dispatchAction, then lets the
 * base Handler handle the message.
 */
package com.galvelor.custom;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler {
    private MyActivity activity;

    ActivityMessageHandler(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.dispatchAction(msg.what);
        super.handleMessage(msg);
    }
}
