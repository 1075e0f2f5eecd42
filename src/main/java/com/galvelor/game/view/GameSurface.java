/*
 * Paints a game screen off-screen and copies it to a SurfaceView. render locks the surface and
 * lets the subclass's draw paint a fixed-size RGB_565 back buffer through one reused Graphics
 * wrapper. It then stretches that buffer over destRect and posts the result. The surface callbacks
 * set a flag so render does nothing while no surface exists. View binding is done by
 * setupSurfaceView, through ensureGameView, rather than by the constructor.
 */
package com.galvelor.game.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.galvelor.custom.MyActivity;
import com.galvelor.footBall.R;

public abstract class GameSurface implements SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener {
   SurfaceHolder surfaceHolder;
   SurfaceView surfaceView;
   Paint paint;
   private Canvas bufferCanvas;
   private Bitmap bufferBitmap;
   private Canvas surfaceCanvas;
   private javax.a.a.Graphics graphics;
   private boolean surfaceCreated;
   private Handler handler;
   private int width;
   private int height;
   private Rect destRect;

   public GameSurface(float width, float height) {
      this.paint = new Paint();
      this.handler = new MessageHandler(this);
      this.width = (int)width;
      this.height = (int)height;
      // The buffer is stretched from the origin to (width, height), its on-screen size.
      this.destRect = new Rect(0, 0, this.width, this.height);
      // The view is not looked up here; a message tagged with the surface view's id goes to the
      // handler instead.
      Message message = new Message();
      message.what = R.id.gameSurfaceView;
      this.handler.sendMessage(message);
   }

   // Binds the SurfaceView with the given id and prepares its holder and back buffer.
   static void setupSurfaceView(GameSurface surface, int viewId) {
      try {
         surface.surfaceView = (SurfaceView)MyActivity.getInstance().findViewById(viewId);
         surface.surfaceView.setFocusable(true);
         surface.surfaceView.setFocusableInTouchMode(true);
         surface.surfaceView.setLongClickable(true);
         surface.surfaceView.setOnTouchListener(surface);
         surface.surfaceView.setOnClickListener(surface);
         surface.surfaceView.setBackgroundDrawable(null);
         surface.surfaceView.setWillNotCacheDrawing(false);
         surface.surfaceView.setDrawingCacheEnabled(false);
         surface.surfaceHolder = surface.surfaceView.getHolder();
         // Asks for SurfaceHolder type 1 (hardware); if any step above throws, it tries type 2
         // (GPU), then 0 (normal).
         surface.surfaceHolder.setType(1);
      } catch (Exception e) {
         try {
            surface.surfaceHolder.setType(2);
         } catch (Exception e1) {
            surface.surfaceHolder.setType(0);
         }
      }

      surface.createBuffer();
      surface.paint.setAntiAlias(true);
      surface.paint.setFilterBitmap(true);
      surface.surfaceHolder.addCallback(surface);
   }

   public abstract void draw(javax.a.a.Graphics graphics);

   protected final void render() {
      if(this.surfaceCreated && this.surfaceHolder != null) {
         this.surfaceCanvas = this.surfaceHolder.lockCanvas();
         if(this.surfaceCanvas != null) {
            // The Graphics is created once and rebound to the buffer each frame, and any saved
            // state is restored before draw runs. Drawing and posting share the holder lock.
            synchronized(this.surfaceHolder) {
               if(this.graphics == null) {
                  this.graphics = new javax.a.a.Graphics(this.bufferCanvas);
               } else {
                  this.graphics.setCanvas(this.bufferCanvas);
               }

               if(this.graphics.hasSavedState()) {
                  this.graphics.restoreState();
               }

               this.draw(this.graphics);
               this.surfaceCanvas.drawBitmap(this.bufferBitmap, (Rect)null, this.destRect, this.paint);
               this.surfaceHolder.unlockCanvasAndPost(this.surfaceCanvas);
            }
         }
      }

   }

   @Override
   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      // Both creation and change mark the surface drawable, while surfaceDestroyed stops render
      // from locking a canvas.
      this.surfaceCreated = true;
   }

   @Override
   public void surfaceCreated(SurfaceHolder holder) {
      this.surfaceCreated = true;
   }

   @Override
   public void surfaceDestroyed(SurfaceHolder holder) {
      this.surfaceCreated = false;
   }

   public final void createBuffer() {
      // Sized from the activity's buffer dimensions rather than the view size, and replaces any
      // earlier buffer; RGB_565 keeps no alpha channel.
      this.bufferBitmap = Bitmap.createBitmap((int)MyActivity.bufferWidth, (int)MyActivity.bufferHeight, Bitmap.Config.RGB_565);
      this.bufferCanvas = new Canvas(this.bufferBitmap);
   }

   public final void setSurfaceVisibility(int visibility) {
      this.surfaceView.setVisibility(visibility);
   }

   public final void ensureGameView() {
      // Binds the view only once; later calls do nothing while surfaceView is set.
      if(this.surfaceView == null) {
         setupSurfaceView(this, R.id.gameSurfaceView);
      }
   }
}
