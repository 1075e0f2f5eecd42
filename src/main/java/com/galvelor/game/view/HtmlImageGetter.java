/*
 * Supplies images for Html text. It loads the named bitmap, wraps it in a drawable and sets its
 * bounds scaled by the activity's scale factors, returning null when anything throws.
 */
package com.galvelor.game.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.galvelor.custom.MyActivity;

final class HtmlImageGetter implements Html.ImageGetter {
      @Override
      public final Drawable getDrawable(String source) {
         try {
            Bitmap bitmap = javax.a.a.ImageLoader.load(source);
            Drawable drawable = new BitmapDrawable(bitmap);
            // Factors are capped at 1, so images shrink but never grow: scaleX 0.5 makes a
            // 100-pixel width 50, while 1.5 leaves it 100.
            float scaleX = MyActivity.scaleX >= 1.0F?1.0F:MyActivity.scaleX;
            float scaleY = MyActivity.scaleY >= 1.0F?1.0F:MyActivity.scaleY;
            drawable.setBounds(0, 0, (int)(bitmap.getWidth() * scaleX), (int)(bitmap.getHeight() * scaleY));
            return drawable;
         } catch (Exception e) {
            System.out.println("Util  imageGetter  " + source + " e==" + e);
            return null;
         }
      }
   }
