/*
 * Dialog click listener that, whichever button is pressed, has the activity start an ACTION_VIEW
 * intent for the URI given at construction.
 */
package com.galvelor.custom;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UriClickListener implements DialogInterface.OnClickListener {
    private final Uri uri;
    private MyActivity activity;

    UriClickListener(MyActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent it = new Intent(Intent.ACTION_VIEW, this.uri);
        activity.startActivity(it);
    }
}
