/*
 * Declares two no-argument callbacks, onShow and onHide, for implementers to fill in.
 */
package com.galvelor.game.view;

public abstract interface ActionCallback   {

  public abstract void onShow();

  public abstract void onHide();

}
