/*
 * On any button of the confirm dialog, stores the elapsed match time while the game layout is the
 * current state, then clears the saved flag.
 */
package com.galvelor.game.view;

import android.content.DialogInterface;

import com.galvelor.city.GameSave;
import com.galvelor.city.MatchScreen;
import com.galvelor.footBall.GameEngine;
import com.galvelor.footBall.R;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
      @Override
      public final void onClick(DialogInterface dialog, int which) {
         if(GameEngine.state == R.layout.game) {
            MatchScreen.saveElapsedTime();
         }

         GameSave.saved = false;
      }
   }
