package com.galvelor.game.view;

import android.os.Handler;
import android.os.Message;

/**
 * Created on a thread with a Looper; only msg.what reaches GameSurface.setupSurfaceView, together
 * with the surface.
 */
final class MessageHandler extends Handler {
  private GameSurface surface;

  MessageHandler(GameSurface view) {
    super();
    this.surface = view;
  }

  @Override
  public final void handleMessage(Message msg) {
    GameSurface.setupSurfaceView(surface, msg.what);
    super.handleMessage(msg);
  }

}
