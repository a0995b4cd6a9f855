/*
 * Holds the customer sprites in a Vector and paints them in list order, so later entries draw on
 * top.
 */
package com.dorridex.barman;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Paintable;

/**
 * Synchronized list of customer sprites shared between painting and game-logic threads.
 */
public final class SpriteList implements Paintable {
  
  private Vector items;
  
  public SpriteList() {
    
    this.items = new Vector(50);
  }
  
  public synchronized int size() {

    return items.size();
  }
  
  public synchronized Customer get(int i) {

    // Indices past the end give null rather than an exception; negative indices still make Vector
    // throw.
    if (i >= items.size()) return null;
    return (Customer) items.elementAt(i);
  }
  
  public synchronized boolean contains(Customer item) {

    return items.contains(item);
  }
  
  /**
   * Counting once is enough because the lock keeps add and remove out until painting ends.
   */
  public synchronized void paint(Graphics g) {

    int count = items.size();
    for (int i = 0; i < count; ++i) {
      
      ((Sprite) items.elementAt(i)).paint(g);
    }
  }
  
  public synchronized void add(Customer sprite) {
    
    items.addElement(sprite);
  }
  
  /**
   * Later customers shift down one index, so callers walking by index must not advance after a
   * removal.
   */
  public synchronized void removeAt(int i) {
    
    items.removeElementAt(i);
  }
  
  public synchronized void clear() {
    
    items.removeAllElements();
  }
}
