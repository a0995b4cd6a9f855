package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;

import unnamed.Widget;

/**
 * First layer of the bar screen; it draws nothing, so the renderer's black shows through. The
 * constructor argument is ignored.
 */
final class BackgroundOverlay implements Widget {

  /**
   * The engine is not kept, because this layer needs no game state.
   */
  BackgroundOverlay(GameEngine game) {
  }

  public final void paint(Graphics g) {
  }
}
