package com.dorridex.barman;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Widget;

/**
 * The coins falling in the bonus level. Each coin is a GrowingCounter whose base is its x and whose
 * value is how far it has fallen; callers lock this list while they walk it.
 */
final class CoinMinigame implements Widget {
  private Image coinImage;
  private Vector coins;

  /**
   * Room for 20 coins up front; the Vector grows past that.
   */
  CoinMinigame(Image coinImage) {
    this.coinImage = coinImage;
    coins = new Vector(20);
  }

  /**
   * Every method holds this object's lock, the same one callers take while walking the list.
   */
  public final synchronized int count() {
    return coins.size();
  }

  /**
   * An index past the end gives null instead of throwing.
   */
  public final synchronized GrowingCounter itemAt(int i) {
    if (i >= coins.size()) {
      return null;
    }
    return (GrowingCounter) coins.elementAt(i);
  }

  public final synchronized void add(GrowingCounter coin) {
    coins.addElement(coin);
  }

  public final synchronized void remove(GrowingCounter coin) {
    coins.removeElement(coin);
  }

  public final synchronized void reset() {
    coins.removeAllElements();
  }

  public final synchronized void paint(Graphics g) {
    for (int i = 0; i < coins.size(); i++) {
      GrowingCounter coin = (GrowingCounter) coins.elementAt(i);
      // Drawn top-left anchored at (base, value), so a coin's y grows as it falls.
      g.drawImage(coinImage, coin.base, coin.value, Graphics.TOP | Graphics.LEFT);
    }
  }
}
