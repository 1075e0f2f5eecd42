/*
 * Holds six Animation objects loaded once, through Util.loadAnimation, when the class is first
 * initialized. First access therefore also triggers Util's static setup, which needs
 * MyActivity.getInstance() to return an activity.
 */
package com.galvelor.game.view;

import android.view.animation.Animation;

import com.galvelor.footBall.R;

public final class AnimationPresets {
  public static Animation raiseAnim = Util.loadAnimation(R.anim.raise);
  public static Animation dropAnim = Util.loadAnimation(R.anim.drop);
  public static Animation forthAnim = Util.loadAnimation(R.anim.forth);
  public static Animation inwardAnim = Util.loadAnimation(R.anim.inward);
  private static Animation fadeOutAnim = Util.loadAnimation(R.anim.fadeout);
  private static Animation fadeInAnim = Util.loadAnimation(R.anim.fadein);
}
