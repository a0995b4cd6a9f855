/*
 * Paints the hit image through GraphicsUtil.drawBox, using the full screen width and height and
 * opaque black.
 */
package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;

import unnamed.GraphicsUtil;
import unnamed.Paintable;

final class HitPainter implements Paintable {
  
  private GameScreen view;
  
  HitPainter(GameScreen view) {

    this.view = view;
  }
  
  public void paint(Graphics g) {

    GraphicsUtil.drawBox(g, GameScreen.getHitImage(view), view.screenWidth, view.screenHeight, 0xFF000000);
  }
}
