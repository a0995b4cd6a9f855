/*
 * Paints one bar rail from five images inside the rectangle given by setOrigin and setSize,
 * widened on the right by rightPadding. paint clips to that rectangle, tiles the top image over
 * all but the side image's height, tiles the side strip and a row of bottom images along the foot,
 * caps the row with the corner image, puts the knob at the padded right edge, and then restores
 * the caller's clip.
 */
package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageDraw;
import unnamed.Widget;

public final class BarRailPainter implements Widget {
  private Image knobImage;
  private Image bottomImage;
  private Image cornerImage;
  private Image sideImage;
  private Image topImage;

  private int originX;
  private int originY;
  private int width;
  private int height;
  private int rightPadding;
  private int knobOffset;

  public BarRailPainter(Image knob, Image bottom, Image corner, Image side, Image top) {
    knobImage = knob;
    bottomImage = bottom;
    cornerImage = corner;
    sideImage = side;
    topImage = top;
  }

  public final void paint(Graphics g) {
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();

    // The clip width includes rightPadding, so with width 200 and padding 20 drawing is confined
    // to 220 pixels.
    g.setClip(originX, originY, width + rightPadding, height);

    ImageDraw.drawTiled(g, topImage, originX, originY, width + rightPadding, height - sideImage.getHeight());
    // The side strip starts 30 pixels left of the rail's right edge and is 30 plus the padding
    // wide, so it always covers the padded area.
    ImageDraw.drawTiled(g, sideImage, (originX + width) - 30, originY + height - sideImage.getHeight(), 30 + rightPadding, sideImage.getHeight());
    ImageDraw.drawRow(g, bottomImage, originX, originX + width - cornerImage.getWidth(), originY + height - bottomImage.getHeight());
    g.drawImage(cornerImage, (originX + width) - cornerImage.getWidth(), originY + height - bottomImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    // The knob's right edge is the padded right edge, and its top is raised by half the knob
    // offset plus four fifths of the knob height. For example, height 100, offset 20 and a knob 50
    // tall put it at originY + 100 - 10 - 40 = originY + 50.
    g.drawImage(knobImage, ((originX + width) + rightPadding) - knobImage.getWidth(), (originY + height - knobOffset / 2) - (knobImage.getHeight() << 2) / 5, Graphics.TOP | Graphics.LEFT);
    // Putting back the saved clip lets later widgets draw outside this rail's rectangle.
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  public final void setOrigin(int x, int y) {
    originX = x;
    originY = y;
  }

  public final void setSize(int newWidth, int newHeight) {
    width = newWidth;
    height = newHeight;
  }

  public final int getHeight() {
    return height;
  }

  public final int getWidth() {
    return width;
  }

  public final int getOriginX() {
    return originX;
  }

  public final int getOriginY() {
    return originY;
  }

  public final void setRightPadding(int pad) {
    rightPadding = pad;
  }

  public final void setKnobOffset(int offset) {
    knobOffset = offset;
  }
}
