/*
 * Base for game screens that draw through one shared Graphics. Static fields hold the screen size,
 * font metrics and the current frame buffer, set by initScreen and setRenderer, and the static
 * helpers draw ovals and multi-part sprites into that buffer. Sprite data is loaded lazily into
 * caller-owned arrays indexed by resource number: loadImage fills bitmaps and loadData fills the
 * frame, module, clip, flag and extra tables. drawFrames and drawFramesAt then read those tables.
 */
package com.galvelor.game.view;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.footBall.GameEngine;
import com.galvelor.resource.ImageUtil;
import com.galvelor.resource.ResourceUtil;

import java.io.DataInputStream;

public abstract class GameLayer implements ActionCallback, ByteListener {
   protected GameEngine game;
   public MyActivity activity;
   /**
    * Starts at 1 and changes only through onByte. isActive is true only while it is 0, so a new
    * layer reports inactive until onByte(0) arrives.
    */
   private byte state;
   protected boolean paused;
   protected boolean initialized;
   protected static int screenWidth;
   protected static int screenHeight;
   protected static int charWidth;
   protected static int lineSpacing;
   protected static javax.a.a.Font font;
   /**
    * Shared by every layer; fillOval and drawSprite throw NullPointerException until setRenderer
    * has stored a Graphics here.
    */
   protected static javax.a.a.Graphics frameBuffer;

   public GameLayer(GameEngine game, MyActivity activity) {
      this.game = game;
      this.activity = activity;
      this.state = 1;
   }

   public abstract void draw(javax.a.a.Graphics graphics);

   /**
    * Takes the width of LocaleConfig.surnameChars[charIndex] as the character unit; that array has
    * one entry, so any charIndex but 0 throws ArrayIndexOutOfBoundsException.
    */
   public static void initScreen(int width, int height, int charIndex) {
      screenWidth = width;
      screenHeight = height;
      font = javax.a.a.Font.createLarge();
      charWidth = font.charWidth(LocaleConfig.surnameChars[charIndex]);
      lineSpacing = font.getLineSpacing();
      System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\u0223\ufffd" + charWidth + " \ufffd\ufffd\ufffd\ufffd\u07f6\u0223\ufffd" + lineSpacing);
   }

   public static void fillOval(int color, int x, int y, int width, int height) {
      frameBuffer.setColor(color);
      frameBuffer.fillOval(x, y, width, height);
   }

   public void release() {
   }

   @Override
   public final void onByte(byte state) {
      this.state = state;
   }

   protected final boolean isActive() {
      return this.state == 0;
   }

   public void onSelect(int index) {
   }

   public boolean onTouch(View view, MotionEvent event) {
      return true;
   }

   public void tick() {
   }

   // Screens override one hook of each pair: Logo and Menu onPause/onResume, City onHide/onShow.
   public void onPause() {
   }

   public void onResume() {
   }

   @Override
   public void onShow() {
   }

   @Override
   public void onHide() {
   }

   public final void pause() {
      onPause();
      onHide();
   }

   public final void resume() {
      onResume();
      onShow();
   }

   public static void loadImage(int index, Bitmap[][] bitmaps, String prefix) {
    // A non-null slot counts as loaded, and each slot gets a one-element row, so only column 0
    // exists for images loaded here. Indices below 10 are zero-padded: prefix "p" with 3 gives
    // "p03.png", with 12 gives "p12.png". If loading fails the slot stays null, so a later call
    // tries again.
    if(bitmaps[index]==null){
   	 String path = null;
   	 if(index<10){
   		 path = prefix + "0" + index + ".png";
   	 }else{
   		 path = prefix + index + ".png";
   	 }
     byte[]bytes = null; 
     try{
    	 bytes= ResourceUtil.readByteArray(path);
    	 Bitmap bitmap =ImageUtil.decodeBuffer(bytes,bytes.length);
         bitmaps[index]=new Bitmap[1];
         bitmaps[index][0]=bitmap;
     }catch(Exception e){
   	  System.out.println(" loadImage ex " + e);
     }
     }
 }

   // Counts in the data file are stored negated.
   public static void loadData(int index, short[][][] frames, byte[][][] modules, short[][][] clips, byte[][] flags, short[][][] extras, String prefix) {
      // Only frames[index] is checked, so it alone marks every table for this index as loaded. The
      // name is not zero-padded: index 3 reads prefix + "3.data".
      if(frames[index] == null) {
         DataInputStream in = ResourceUtil.openStream(prefix + index + ".data");
         try{
            int frameCount = -in.readShort();
            frames[index] = new short[frameCount][];

            int count;
            for(count = 0; count < frameCount; ++count) {
               // Each frame is partCount runs of six shorts, the layout drawFrames reads; a stored
               // short of -2 means two parts, twelve shorts.
               int partCount = -in.readShort();
               frames[index][count] = new short[partCount * 6];

               for(int part = 0; part < partCount * 6; ++part) {
                  frames[index][count][part] = in.readShort();
               }
            }

            count = -in.readShort();
            modules[index] = new byte[count][];

            for(int module = 0; module < count; ++module) {
               int pairCount = -in.readShort();
               modules[index][module] = new byte[pairCount << 1];

               for(int value = 0; value < pairCount << 1; ++value) {
                  modules[index][module][value] = in.readByte();
               }
            }

            clips[index] = new short[-in.readShort()][];

            for(int clipSet = 0; clipSet < clips[index].length; ++clipSet) {
               // Unlike the other counts, each clip set's count is a positive int. Every clip is
               // four shorts, which drawFrames passes as the source x, y, width and height.
               int clipCount = in.readInt();
               clips[index][clipSet] = new short[clipCount << 2];

               for(int value = 0; value < clips[index][clipSet].length; ++value) {
                  clips[index][clipSet][value] = in.readShort();
               }
            }

            // Flags and extras are read only when the caller passes their arrays, so null must be
            // passed exactly for the sections the file lacks, or later reads fall out of step.
            if(flags != null) {
               int flagCount = -in.readShort();
               flags[index] = new byte[flagCount];

               for(int flag = 0; flag < flagCount; ++flag) {
                  flags[index][flag] = in.readByte();
               }
            }

            if(extras != null) {
               int extraCount = -in.readShort();
               extras[index] = new short[extraCount][5];

               for(int extra = 0; extra < extraCount; ++extra) {
                  for(int value = 0; value < extras[index][extra].length; ++value) {
                     extras[index][extra][value] = in.readShort();
                  }
               }
            }
         } catch (Exception ex) {
            System.out.println(" loadData " + ex + "  " + prefix + index + ".data");
         } finally {
            // A missing file leaves the stream without a source, so closing it throws too.
            try {
               in.close();
            } catch (Exception ex) {
            }
         }

      }
   }

   protected static void drawSprite(Bitmap bitmap, int srcX, int srcY, int width, int height, int transformIndex, int x, int y, int anchorIndex) {
      frameBuffer.drawRegion(bitmap, srcX, srcY, width, height, GameConstants.indexTable[transformIndex], x, y, GameConstants.scales[anchorIndex]);
   }

   public static void drawFrames(Bitmap[][] bitmaps, short[] frame, short[][] clips, int x, int y, byte direction) {
      // Each part is six shorts: image index, clip set, clip index, x offset, y offset and
      // transform row. With direction 0 the x offset is negated, so an offset of 10 at x = 100
      // lands at 90, and at 110 for direction 1. The transform comes from
      // swapTable[row][direction]: for row 0 that is 2 with direction 0 and 0 with direction 1.
      for(int part = 0; part < frame.length / 6; ++part) {
         short image = frame[part * 6];
         short clip = frame[part * 6 + 2];
         short clipSet = frame[part * 6 + 1];
         drawSprite(bitmaps[image][0], clips[clipSet][clip << 2], clips[clipSet][(clip << 2) + 1], clips[clipSet][(clip << 2) + 2], clips[clipSet][(clip << 2) + 3], GameConstants.swapTable[frame[part * 6 + 5]][direction], frame[part * 6 + 3] * GameConstants.directions[direction] + x, frame[part * 6 + 4] + y, direction);
      }

   }

   public static void drawFramesAt(Bitmap[][] bitmaps, short[] frame, short[][] clips, int x, int y, byte direction, int column, int replacedImage, int replacement) {
      for(int part = 0; part < frame.length / 6; ++part) {
         short image = frame[part * 6];
         short clip = frame[part * 6 + 2];
         short clipSet = frame[part * 6 + 1];
         // Parts whose image equals replacedImage draw bitmaps[replacement][0]; every other part
         // takes the given column, which exists only if that image's row is wide enough.
         drawSprite(replacedImage == image?bitmaps[replacement][0]:bitmaps[image][column], clips[clipSet][clip << 2], clips[clipSet][(clip << 2) + 1], clips[clipSet][(clip << 2) + 2], clips[clipSet][(clip << 2) + 3], GameConstants.swapTable[frame[part * 6 + 5]][direction], frame[part * 6 + 3] * GameConstants.directions[direction] + x, frame[part * 6 + 4] + y, direction);
      }

   }

   protected static void setRenderer(javax.a.a.Graphics renderer) {
      frameBuffer = renderer;
   }
}
