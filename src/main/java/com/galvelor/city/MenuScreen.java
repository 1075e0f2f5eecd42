/*
 * Runs the main menu. The constructor registers this layer as the sprite renderer and loads every
 * game sound. onSelect inflates the layout, matches the install id against the saved one to decide
 * whether a save exists, builds a background effect and wires three image buttons. onTouch routes
 * button presses to layout changes, prompts or the settings dialog. Prompt answers return through
 * onSelect(byte, int), where option 8 starts a new game and 12 stops the engine. tick animates the
 * effect and, once, posts run to the UI thread.
 */
package com.galvelor.city;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.galvelor.core.BoardListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.effect.ObjectFactory;
import com.galvelor.effect.Sprite;
import com.galvelor.footBall.GameEngine;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.GameLayer;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.Util;
import com.galvelor.menu.OperationDialog;
import com.galvelor.resource.ImageUtil;

public final class MenuScreen extends GameLayer implements BoardListener, Runnable {
   /**
    * Order matters: index i gets label image mainMenu i, and index 1 is Continue, which onSelect
    * hides when no save exists.
    */
   private static int[] menuButtonIds = new int[]{R.id.menuNewGame, R.id.menuContinue, R.id.menuSet};
   private Bitmap[] menuLabels;
   private Bitmap overlay;
   private Bitmap background;
   private Sprite effect;
   private MyImageView[] menuButtons;
   private boolean autoStarted;
   private int frame;
   private int idleLimit = 5;

   public MenuScreen(GameEngine engine, MyActivity activity) {
      super(engine, activity);
      Sprite.setRenderer(this);

      // Each sound id is loaded under its index in GameData.soundIds.
      for(int i = 0; i < GameData.soundIds.length; ++i) {
         GameAudio.loadSound(GameData.soundIds[i], i);
      }

   }

   @Override
   public final void release() {
      int i;
      // Drops every bitmap and view reference. The effect sprite gets status -1 and onStart before
      // its reference is dropped.
      for(i = 0; i < this.menuLabels.length; ++i) {
         this.menuLabels[i] = null;
      }

      for(i = 0; i < this.menuButtons.length; ++i) {
         this.menuButtons[i] = null;
      }

      this.background = null;
      this.overlay = null;
      if(this.effect != null) {
         this.effect.status = -1;
         this.effect.onStart();
         this.effect = null;
      }

   }

   @Override
   public final void onSelect(byte type, int option) {
      // Option 8 is the same value New Game passes to showPrompt. It resets the save data and
      // opens the game layout, as a press with no save does directly.
      if(type == 0) {
         if(option == 12) {
            GameEngine.running = false;
         } else if(option == 8) {
            GameSave.initNewGame();
            this.game.setState(-1, R.layout.game);
         }
      }

   }

   @Override
   public final void onSelect(int layoutId) {
      Util.inflateIntoLayout(R.id.gameContent, layoutId);
      this.menuLabels = new Bitmap[menuButtonIds.length];
      this.menuButtons = new MyImageView[menuButtonIds.length];
      // The key stores LocaleConfig.installChannel. If none is stored, the current value is
      // written below, and this install adopts any story that is already saved.
      String savedId = GameSave.loadString("macAddress");
      if(savedId != null) {
         // Logs the stored id next to this install's id.
         System.out.println("存档的手机识别码 ："
				 + savedId
				 + "  本机的识别码："
				 + LocaleConfig.installChannel);

         if(LocaleConfig.installChannel.equals(savedId)) {
            System.out.println("两个地址相等");
            LocaleConfig.hasUpdate = GameSave.loadStory("footBallStory");
            if(LocaleConfig.hasUpdate) {
               GameSave.loadGame("footBall");
               GameSave.loadTeachFlags("footBallTeach");
            }
         }
      } else {
         GameSave.saveText("macAddress", LocaleConfig.installChannel);
      }

       // A save with this install's id was read above; one with no id yet is read here and kept
       // as this install's, and one with another id is not continued. Only this value decides
       // whether Continue is shown and whether New Game asks first.
       LocaleConfig.hasUpdate = savedId == null ? GameSave.loadStory("footBallStory")
             : LocaleConfig.hasUpdate && LocaleConfig.installChannel.equals(savedId);
       if(LocaleConfig.hasUpdate && savedId == null) {
           GameSave.loadGame("footBall");
           GameSave.loadTeachFlags("footBallTeach");
      }

      GameSave.loadMessages("footballsms");
      this.autoStarted = false;
      this.frame = 0;
      this.background = ImageUtil.loadImage("menu/other/menubg.png");
      GameSave.saved = false;
      int centerX = this.screenWidth >> 1;
      int height = this.screenHeight;
      // Effect 33 is placed with x at the screen centre plus half its width, for example 240 + 40
      // = 280 on a 480-wide screen with an 80-wide sprite.
      this.effect = ObjectFactory.createObject("Effect", 33, GameData.effectInfo[33], 0, (byte)0, "");
      int effectWidth = this.effect.getWidth();
      this.effect.reset(centerX + (effectWidth >> 1), 0, height, (byte)1, (byte)2);
      this.frame = 0;

      int i;
      for(i = 0; i < this.menuLabels.length; ++i) {
         // Label images come from the current locale's folder, so each language supplies its own
         // button art.
         this.menuLabels[i] = ImageUtil.loadImage("menu/font/" + LocaleConfig.getLocaleDir() + "mainMenu" + i + ".png");
      }

      for(i = 0; i < menuButtonIds.length; ++i) {
         this.menuButtons[i] = (MyImageView)this.activity.findViewById(menuButtonIds[i]);
         this.menuButtons[i].setTouchAnimation(AnimationPresets.inwardAnim);
         this.menuButtons[i].setImageBitmap(this.menuLabels[i]);
         // Buttons and the gift box send touches to the engine object, not to this layer directly.
         this.menuButtons[i].setOnTouchListener(this.game);
      }
      this.activity.findViewById(R.id.boxImageView).setOnTouchListener(this.game);

      // "Continue" is only offered when a saved story of this install exists.
      if(!LocaleConfig.hasUpdate) {
         this.menuButtons[1].setVisibility(View.GONE);
      }

      GameSave.playSceneMusic(layoutId);
   }

   @Override
   public final void onStateChange(int state, boolean flag) {
   }

   @Override
   public final void draw(javax.a.a.Graphics graphics) {
      this.setRenderer(graphics);
      this.frameBuffer.setColor(0);
      this.frameBuffer.fillRect(0, 0, this.screenWidth, this.screenHeight);
      this.frameBuffer.drawImage(this.background, 0, 0, 20);
      if(this.effect != null) {
         this.effect.drawAt(0, 0);
      }

   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // While the layer reports active, events are left unhandled. Otherwise only ACTION_DOWN
      // acts, and every other event is still consumed.
      if(this.isActive()) {
         return false;
      } else {
         if(event.getAction() == MotionEvent.ACTION_DOWN) {
            int viewId = view.getId();
            switch(viewId) {
            case R.id.boxImageView:
               // Reports the click, then opens the URL resource. Any exception from the launch is
               // swallowed so the menu keeps running.
               Util.reportUmeng(this.activity, "um_ft_gift_click_num");

               try {
                  Util.launchUri(this.activity, this.activity.getString(R.string.url));
               } catch (Exception e) {
               }
               break;
            case R.id.menuContinue:
               // Continue opens the city layout when a save exists. Without one it shows prompt 9,
               // whose answer this class does not act on.
               if(LocaleConfig.hasUpdate) {
                  this.game.setState(-1, R.layout.city);
               } else {
                  Util.showPrompt(this.activity, this, (byte)9, GameData.tipsTexts[9], this);
               }
               break;
            case R.id.menuNewGame:
               // With a save present, New Game asks first through prompt 8 instead of resetting at
               // once.
               if(LocaleConfig.hasUpdate) {
                  Util.showPrompt(this.activity, this, (byte)8, GameData.tipsTexts[8], this);
               } else {
                  GameSave.initNewGame();
                  this.game.setState(-1, R.layout.game);
               }
               break;
            case R.id.menuSet:
               (new OperationDialog(this.activity, this)).show();
            }
         }

         return true;
      }
   }

   @Override
   public final void tick() {
      if(this.effect != null) {
         this.effect.update();
      }

      // The post-increment compares the old value, so ticks with frame 0 to 10 fail and the
      // twelfth tick posts run once.
      if(!this.autoStarted && this.frame++ > 10) {
         this.activity.runOnUiThread(this);
         this.autoStarted = true;
      }

   }

   @Override
   public final void onPause() {
      // The paused flag remembers that music was playing, so onResume restarts the music for
      // GameEngine.state only in that case.
      if(GameAudio.isMusicPlaying()) {
         this.paused = true;
         GameAudio.pauseMusic();
      }

   }

   @Override
   public final void onResume() {
      if(this.paused) {
         this.paused = false;
         GameSave.playSceneMusic(GameEngine.state);
      }

   }

   @Override
   public final void run() {
   }
}
