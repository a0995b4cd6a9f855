package com.dorridex.barman;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Images;
import unnamed.ResourceLoader;
import unnamed.Widget;

/**
 * Shown when a patron reaches the barman: the hit image centred over the playfield on black.
 */
final class PunchOverlay implements Widget {
  private Image hitImage;
  private GameEngine game;

  /**
   * Loaded once per overlay; on an IOException hitImage stays null.
   */
  PunchOverlay(GameEngine game) {
    this.game = game;
    try {
      hitImage = Image.createImage(ResourceLoader.openResource("hit.png"));
    } catch (IOException ex) {
    }
  }

  public void paint(Graphics g) {
    // Fills the whole playfield with the hit image using a black backing colour.
    Images.draw(g, hitImage, game.width, game.height, 0xFF000000);
  }
}
