/*
 * Every method synchronizes on the list, so other threads can add and remove bottles while paint
 * iterates. paint draws in insertion order, which puts later bottles on top.
 */
package com.dorridex.barman;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Widget;

/**
 * Thread-safe list of bottles; each bottle is drawn with one of four images, picked by its
 * direction sign and by whether it is broken.
 */
public final class ItemList implements Widget {
  private Vector items;
  private Image negativeImage;
  private Image positiveImage;
  private Image negativeBrokenImage;
  private Image positiveBrokenImage;

  public ItemList(Image negative, Image positive, Image negativeBroken, Image positiveBroken) {
    negativeImage = negative;
    positiveImage = positive;
    negativeBrokenImage = negativeBroken;
    positiveBrokenImage = positiveBroken;
    // The initial capacity is 50; the Vector grows past it as needed.
    items = new Vector(50);
  }

  public final synchronized int count() {
    return items.size();
  }

  /**
   * An index at or past the end returns null instead of throwing; a negative index still reaches
   * elementAt.
   */
  public final synchronized Bottle itemAt(int i) {
    if (i >= items.size()) {
      return null;
    } else {
      return (Bottle) items.elementAt(i);
    }
  }

  public final synchronized void paint(Graphics g) {
    int i = items.size();
    for (int j = 0; j < i; j++) {
      Bottle b = (Bottle) items.elementAt(j);
      // A direction of zero counts as positive when the image is chosen.
      g.drawImage(Bottle.getDirection(b) >= 0 ? (b.broken ? positiveBrokenImage : positiveImage) : (b.broken ? negativeBrokenImage : negativeImage), b.x, b.y, Graphics.TOP | Graphics.LEFT);
    }
  }

  public final synchronized void add(Bottle b) {
    items.addElement(b);
  }

  public final synchronized void remove(Bottle b) {
    // Removes only the first equal element and does nothing if the bottle is absent.
    items.removeElement(b);
  }

  public final synchronized void removeAt(int value) {
    // Vector throws ArrayIndexOutOfBoundsException for an index outside 0 to size − 1.
    items.removeElementAt(value);
  }

  public final synchronized void clear() {
    items.removeAllElements();
  }
}
