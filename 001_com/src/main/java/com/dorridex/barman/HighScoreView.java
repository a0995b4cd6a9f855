/*
 * Draws the high-score screen: a centred title, one row per stored score, a close button shown as
 * an icon or as red "CLOSE" text, and a row of beer images sliding left along a tiled bar at the
 * bottom. fillX is the x of the first beer; a timer task lowers it every 80 ms and paint reads it.
 * Closing needs a press then a release inside the close area, or a key, and ends in resetScroll.
 * setTimer must precede startScroll, and both fonts must be set before paint or pointer input.
 */
package com.dorridex.barman;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BitmapFont;
import unnamed.GraphicsUtil;
import unnamed.KeyListener;
import unnamed.Layoutable;
import unnamed.Pair;
import unnamed.PointerListener;
import unnamed.ResourceLoader;
import unnamed.Utils;

public final class HighScoreView implements KeyListener, PointerListener, Layoutable {
  
  private int x;
  private int y;
  private int width;
  private int height;
  private BitmapFont font;
  private BitmapFont titleFont;

  private HighScores scores;
  private int fillX;
  private BarmanMidlet midlet;
  private Image barFill;
  private Image beerImage;
  private int anchor;
  private TimerTask scrollTask;
  private Timer timer;
  private Image closeIcon;
  private boolean pressed;

  public HighScoreView(HighScores scores) {
    
    this.scores = scores;
    try {
      closeIcon = Image.createImage(ResourceLoader.openResource("close_icon.png"));
        
      this.barFill = Image.createImage(ResourceLoader.openResource("barfill.png"));

      this.beerImage = Image.createImage(ResourceLoader.openResource("beerfull.png"));
    } catch (IOException e) {
    }
    this.scrollTask = new ScrollTask(this);
    pressed = false;
  }

  /**
   * Cancels the running scroll task and builds a fresh WrapScrollTask, because a cancelled
   * TimerTask can never be scheduled again; the new task only runs after another startScroll. The
   * beers restart 10 px left of the right edge.
   */
  private void resetScroll() {

    this.fillX = x + this.width - 10;
    scrollTask.cancel();
    this.scrollTask = new WrapScrollTask(this);
    if (midlet != null) midlet.closeScreens();
  }

  public void keyReleased(int keyCode, int gameAction) {

    if (gameAction == Canvas.FIRE || Utils.isNavigationKey(keyCode)) {

      pressed = true;
    }
  }

  /**
   * A FIRE press closes only if a FIRE or navigation key release has been seen since the last
   * close; a navigation key closes at once.
   */
  public void keyPressed(int keyCode, int gameAction) {

    if ((pressed && (gameAction == Canvas.FIRE)) || Utils.isNavigationKey(keyCode)) {

      resetScroll();
      pressed = false;
    }
  }

  public void keyRepeated(int keyCode, int gameAction) {
  }

  public void pointerDragged(int x, int y) {
  }

  public void pointerPressed(int x, int y) {

    // The close area sits at the top-right corner and is sized from the icon when it loaded,
    // otherwise from the "CLOSE" text plus 4 px of height.
    int closeX = this.x + this.width - (closeIcon != null ? closeIcon.getWidth() : this.font.stringWidth("CLOSE"));
    int closeWidth = closeIcon != null ? closeIcon.getWidth() : this.font.stringWidth("CLOSE");
    int closeHeight = closeIcon != null ? closeIcon.getHeight() : this.font.getHeight() + 4;
    if (Utils.isInside(x, y, closeX, this.y, closeWidth, closeHeight)) {

      pressed = true;
    }
  }

  public void pointerReleased(int x, int y) {

    int closeX = this.x + this.width - (closeIcon != null ? closeIcon.getWidth() : this.font.stringWidth("CLOSE"));
    int closeWidth = closeIcon != null ? closeIcon.getWidth() : this.font.stringWidth("CLOSE");
    int closeHeight = closeIcon != null ? closeIcon.getHeight() : this.font.getHeight() + 4;
    // Closing needs both the press and the release inside the close area; pressed is cleared on
    // every release, so a drag out of the area cancels.
    if (pressed & Utils.isInside(x, y, closeX, this.y, closeWidth, closeHeight)) {

      resetScroll();
    }
    pressed = false;
  }

  public int getWidth() {
    
    return width;
  }
  
  public void setSize(int width, int height) {

    this.width = width;
    this.height = height;
    // Keeps the first beer 10 px left of the right edge after any size or position change.
    this.fillX = x + this.width - 10;
  }
  
  public void setPosition(int x, int y) {

    this.x = x;
    this.y = y;
    this.fillX = this.x + this.width - 10;
  }
  
  public void paint(Graphics g) {

    Pair[] scores = this.scores.getScores();
    GraphicsUtil.drawTiledRow(g, barFill, x, x + width, y + height - barFill.getHeight());
    // Beers are spaced 20 px apart from fillX to the right edge and drawn so their centre sits on
    // the top of the bar.
    for (int beerX = fillX, y = this.y + this.height - barFill.getHeight() - this.beerImage.getHeight() / 2; beerX < x + this.width; beerX += 20) {

      g.drawImage(beerImage, beerX, y, Graphics.TOP | Graphics.LEFT);
    }

    if (closeIcon != null) {

      g.drawImage(closeIcon, this.x + this.width - closeIcon.getWidth(), this.y, Graphics.TOP | Graphics.LEFT);
    } else {

      font.drawString(g, "CLOSE", this.x + this.width - this.font.stringWidth("CLOSE"), this.y, 0xFFFF0000, anchor);
    }

    titleFont.drawShadowedString(g, "HIGHSCORE", this.x + this.width / 2- titleFont.stringWidth("HIGHSCORE") / 2, this.y + 1 + (closeIcon != null ? closeIcon.getHeight()/2 - titleFont.getHeight()/2 : 0), 0xFFFF0000, 0xFF737373, anchor);
    for (int i = 0; i < scores.length; ++i) {
      
      int rowOffset = 15 + i*font.getHeight();
      // Rows start below the taller of icon and title, then step by font height plus 5: with icon
      // 24, title 16 and font 10, row 0 is at y + 39 and row 1 at y + 54.
      int rowY = this.y + (closeIcon != null ? Math.max(closeIcon.getHeight(), titleFont.getHeight()) : titleFont.getHeight()) + rowOffset +  i*5;
      // The level text ends 6 px left of centre, measured against "LEVEL: 000", and the score
      // starts at centre.
      this.font.drawString(g, "LEVEL: " + scores[i].getFirst(), this.x + this.width / 2 - font.stringWidth("LEVEL: 000") - 6, rowY, 0xFFC0C0C0, 0xFFFFFFFF, anchor);
      this.font.drawString(g, "SCORE: " + scores[i].getSecond() + " pts", this.x + this.width / 2, rowY, 0xFFC0C0C0, 0xFFFFFFFF, anchor);
    }
  }

  public void setFont(BitmapFont font) {
    
    this.font = font;
  }
  
  public void setMidlet(BarmanMidlet midlet) {
    
    this.midlet = midlet;
  }
  
  public void loadCloseIcon() {

    try {

      closeIcon = Image.createImage(ResourceLoader.openResource("close_icon.png"));
    } catch (IOException e) {
    }
  }

  public void setTimer(Timer timer) {
    
    this.timer = timer;
  }
  
  public void startScroll() {
    
    timer.schedule(scrollTask, 0, 80);
  }
  
  public void resetAnchor(int anchor) {
    
    this.anchor = 0;
  }

  public void setTitleFont(BitmapFont titleFont) {
    
    this.titleFont = titleFont;
  }

  static int getFillX(HighScoreView hsv) {
    return hsv.fillX;
  }

  static void setFillX(HighScoreView hsv, int value) {
    hsv.fillX = value;
  }

  static Image getBeerImage(HighScoreView hsv) {
    return hsv.beerImage;
  }

  static int getX(HighScoreView hsv) {
    return hsv.x;
  }
}
