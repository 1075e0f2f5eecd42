package com.galvelor.game.view;

import android.content.DialogInterface;

/**
 * Runs the shared Util.dialogAction for every button, whatever the value of which.
 */
final class ExitDialogClickListener implements DialogInterface.OnClickListener {
      @Override
      public final void onClick(DialogInterface dialog, int which) {
         Util.dialogAction.perform();
      }
   }
