package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Widget;

/**
 * Background of the bonus level: the image GameEngine.setupMinigame loads, drawn from the top-left
 * corner. Nothing is drawn once the image has been released.
 */
final class MinigameScreen implements Widget {
  private GameEngine game;

  MinigameScreen(GameEngine game) {
    this.game = game;
  }

  public final void paint(Graphics g) {
    Image image = GameEngine.getMinigameBgImage(game);
    // drawImage throws on a null image, so a released image just leaves this layer empty.
    if (image != null) {
      g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
  }
}
