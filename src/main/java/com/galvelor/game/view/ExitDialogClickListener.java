package com.galvelor.game.view;

import android.content.DialogInterface;

/**
 * Exits the app through the activity's exitApp for every button, whatever the value of which.
 */
final class ExitDialogClickListener implements DialogInterface.OnClickListener {
      @Override
      public final void onClick(DialogInterface dialog, int which) {
         Util.activity.exitApp();
      }
   }
