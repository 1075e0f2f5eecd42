/*
 * Shows the startup logo video and then hands control to the menu layout. onSelect prepares a
 * hidden VideoView with this object as completion and error listener. run, used as a Runnable,
 * swaps the game surface for the video and starts it. Either the first tick in phase 0 or the
 * video's completion hides the video, shows the surface and switches to the menu. The phase field
 * moves from 0 to 2 on that switch, and pausing before then exits the app.
 */
package com.galvelor.city;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import com.galvelor.custom.MyActivity;
import com.galvelor.footBall.GameEngine;
import com.galvelor.footBall.R;
import com.galvelor.game.view.GameLayer;
import com.galvelor.resource.ImageUtil;

public final class LogoScreen extends GameLayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Runnable {
   private Bitmap logoImage;
   private Uri videoUri;
   private int phase = 0;
   private VideoView logoVideo;
   /**
    * Read only by run, where state 0 shows and starts the video.
    */
   private int runState;
   private int timer;

   public LogoScreen(GameEngine engine, MyActivity activity) {
      super(engine, activity);
   }

   @Override
   public final void release() {
      this.logoImage = null;
   }

   @Override
   public final void onSelect(int layoutId) {
      this.phase = 0;
      // The video URI is built from the app's package name and a fixed raw resource id.
      this.videoUri = Uri.parse("android.resource://" + this.activity.getPackageName() + "/2131034112");
      this.logoImage = ImageUtil.loadImage("logo.png");
      this.logoVideo = (VideoView)this.activity.findViewById(R.id.logoVideoView);
      // Visibility 4 is View.INVISIBLE, so the video stays hidden until run shows it.
      this.logoVideo.setVisibility(4);
      this.logoVideo.setOnCompletionListener(this);
      this.logoVideo.setOnErrorListener(this);
      this.logoVideo.setVideoURI(this.videoUri);
      this.logoVideo.requestFocus();
      this.timer = 0;
   }

   @Override
   public final void draw(javax.a.a.Graphics graphics) {
      this.setRenderer(graphics);
      switch(this.phase) {
      case 0:
         break;
      default:
         this.frameBuffer.setColor(0);
         this.frameBuffer.fillRect(0, 0, this.screenWidth, this.screenHeight);
      }
   }

   @Override
   public final void tick() {
      switch(this.phase) {
      // Runs on the first tick after onSelect and performs the same hand-off as onCompletion.
      // Moving to phase 2 stops onPause from exiting the app.
      case 0:
         this.phase = 2;
         this.game.setSurfaceVisibility(0);
         this.logoVideo.setVisibility(4);
         this.game.setState(-1, R.layout.menu);
         break;
      default:
      }

   }

   @Override
   public final void onPause() {
      // Leaving the app during the logo closes it rather than resuming the logo later.
      if(this.phase < 2) {
         this.activity.exitApp();
      }

   }

   @Override
   public final void onResume() {
   }

   @Override
   public final void onCompletion(MediaPlayer player) {
      this.phase = 2;
      this.game.setSurfaceVisibility(0);
      this.logoVideo.setVisibility(4);
      this.game.setState(-1, R.layout.menu);
   }

   @Override
   public final boolean onError(MediaPlayer player, int what, int extra) {
      System.out.println("onError what  " + what + "  extra  " + extra);
      // Returning false makes MediaPlayer go on to call onCompletion, so a playback error still
      // leads to the menu.
      return false;
   }

   @Override
   public final void run() {
      switch(this.runState) {
      case 0:
         this.game.ensureGameView();
         this.game.setSurfaceVisibility(4);
         this.logoVideo.setVisibility(0);
         this.logoVideo.start();
      default:
      }
   }
}
