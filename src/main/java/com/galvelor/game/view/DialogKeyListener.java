/*
 * Handles keys pressed while a dialog is open. A Back press clears the saved flag, stores the
 * elapsed match time while the game layout is the current state, and then dismisses the dialog.
 */
package com.galvelor.game.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.galvelor.city.GameSave;
import com.galvelor.city.MatchScreen;
import com.galvelor.footBall.GameEngine;
import com.galvelor.footBall.R;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
      @Override
      public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
         // Because the Search test excludes that key, only a Back key-down gets past this check.
         if(keyCode != KeyEvent.KEYCODE_SEARCH && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH)) {
            GameSave.saved = false;
            if(GameEngine.state == R.layout.game) {
               MatchScreen.saveElapsedTime();
            }

            dialog.dismiss();
         }

         // Returning true for every key, including those the branch skips, marks each key as
         // consumed by this listener.
         return true;
      }
   }
