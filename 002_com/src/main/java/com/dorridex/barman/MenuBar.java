/*
 * Top bar of the game screen, re-read from the GameEngine on every paint. It shows a tiled
 * background, a Menu label at the left and the level number. At the right it shows a beer-fill
 * streak frame, the value of getLives followed by " X", a coin icon and a sound on/off icon. A tap
 * on the Menu label leaves to the menu. startBonus schedules a BonusTask on the game's timer, and
 * while bonusTask is set paint also draws a BONUS +1 message at bonusY.
 */
package com.dorridex.barman;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageDraw;
import unnamed.PointerListener;
import unnamed.Sized;
import unnamed.Util;

final class MenuBar implements PointerListener, Sized {
  /**
   * These icons are assigned from outside this class, and paint uses them, so they must be set
   * before the first paint.
   */
  Image coinIcon;
  Image soundOnIcon;
  Image soundOffIcon;
  Image backgroundImage;

  private int originX;
  private int originY;
  private int barWidth;
  private int barHeight;
  /**
   * Non-null while the bonus message is to be drawn.
   */
  private TimerTask bonusTask;
  private int bonusY;

  final GameEngine game;

  public MenuBar(GameEngine game) {
    this.game = game;
    bonusTask = null;
  }

  public final int getHeight() {
    return barHeight;
  }

  public final int getWidth() {
    return barWidth;
  }

  public final void setSize(int width, int height) {
    barWidth = width;
    barHeight = height;
  }

  public final void setPosition(int x, int y) {
    originX = x;
    originY = y;
  }

  public final void paint(Graphics g) {
    ImageDraw.drawRow(g, backgroundImage, originX, originX + barWidth, originY);

    String menuText = "Menu";
    String levelText = "Level: " + GameEngine.getLevel(game);
    int menuWidth = GameEngine.getMainFont(game).measureWidth(menuText);
    int levelWidth = GameEngine.getMainFont(game).measureWidth(levelText);
    // The Menu label is drawn at x 2 no matter what originX is, and centred vertically on the bar.
    GameEngine.getMainFont(game).drawString(g, menuText, 2, originY + barHeight / 2 - GameEngine.getMainFont(game).getLineHeight() / 2, 0xffffffff, 0);
    // Places the level text roughly centred between the Menu label and the bar's middle. With
    // originX 0, width 240, Menu 40 wide and level text 60 wide: (120 - 40) / 2 - 30 + 40 + 2 =
    // 52.
    int levelX = ((originX + barWidth / 2 - menuWidth) / 2 - levelWidth / 2) + menuWidth + 2;
    GameEngine.getMainFont(game).drawString(g, levelText, levelX, originY + barHeight / 2 - GameEngine.getMainFont(game).getLineHeight() / 2, 0xffff0066, 0);
    // The right-hand items are laid out leftward from the right edge: the sound icon, the coin
    // icon plus 1 pixel, a 10-pixel gap, the lives text, a 25-pixel gap, then one third of the
    // beer-fill image. For example, 240 - 16 - 13 - 10 - 20 - 25 - 20 = 136.
    int lifeIconX = (originX + barWidth) - soundOnIcon.getWidth() - (coinIcon.getWidth() + 1) - 10 - GameEngine.getMainFont(game).measureWidth(GameEngine.getLives(game) + " X") - 25 - GameEngine.getBeerFillStepsImage(game).getWidth() / 3;
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    // The beer-fill image holds three equal frames side by side. Clipping to one frame's width and
    // shifting the image left by coinStreak frames shows frame coinStreak, so a streak of 2 shows
    // the third frame.
    g.setClip(lifeIconX, originY + barHeight / 2 - GameEngine.getBeerFillStepsImage(game).getHeight() / 2, GameEngine.getBeerFillStepsImage(game).getWidth() / 3, GameEngine.getBeerFillStepsImage(game).getHeight());
    g.drawImage(GameEngine.getBeerFillStepsImage(game), lifeIconX - (GameEngine.getBeerFillStepsImage(game).getWidth() / 3) * GameEngine.getCoinStreak(game), originY + barHeight / 2 - GameEngine.getBeerFillStepsImage(game).getHeight() / 2, Graphics.TOP | Graphics.LEFT);
    g.setClip(clipX, clipY, clipWidth, clipHeight);
    int livesX = (originX + barWidth) - soundOnIcon.getWidth() - (coinIcon.getWidth() + 1) - 10 - GameEngine.getMainFont(game).measureWidth(GameEngine.getLives(game) + " X");
    GameEngine.getMainFont(game).drawString(g, GameEngine.getLives(game) + " X", livesX, originY + barHeight / 2 - GameEngine.getMainFont(game).getLineHeight() / 2, 0xffffffff, 0);
    int coinX = (originX + barWidth) - soundOnIcon.getWidth() - (coinIcon.getWidth() + 1) - 10;
    g.drawImage(coinIcon, coinX, originY + barHeight / 2 - coinIcon.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
    // The sound icon sits 2 pixels in from the right edge, and the setting picks between the on
    // and off images.
    if (GameEngine.isSoundEffectsOn(game))
      g.drawImage(soundOnIcon, originX + barWidth - soundOnIcon.getWidth() - 2, originY + barHeight / 2 - soundOnIcon.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
    else
      g.drawImage(soundOffIcon, originX + barWidth - soundOffIcon.getWidth() - 2, originY + barHeight / 2 - soundOffIcon.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
    // The bonus message shares the x of the lives text. The "+1 " line is drawn one line height
    // plus 5 pixels lower, with the coin icon right after it.
    if (bonusTask != null) {
      int bonusX = (originX + barWidth) - soundOnIcon.getWidth() - (coinIcon.getWidth() + 1) - 10 - GameEngine.getMainFont(game).measureWidth(GameEngine.getLives(game) + " X");
      GameEngine.getMainFont(game).drawStringOutlined(g, "BONUS", bonusX, bonusY, 0xffff0000, 0xffffffff, 0);
      GameEngine.getMainFont(game).drawStringOutlined(g, "+1 ", bonusX, bonusY + GameEngine.getMainFont(game).getLineHeight() + 5, 0xffff0000, 0xffffffff, 0);
      g.drawImage(coinIcon, bonusX + GameEngine.getMainFont(game).measureWidth("+1 "), bonusY + GameEngine.getMainFont(game).getLineHeight() + 5, Graphics.TOP | Graphics.LEFT);
    }
  }

  public final void pointerDragged(int x, int y) {
  }

  public final void pointerPressed(int x, int y) {
    // The hit area starts at x 2 and reaches 10 pixels past the Menu label's width and 10 pixels
    // above and below its text line. A tap there counts only while the soft key is enabled and the
    // game is not paused.
    if (GameEngine.isSoftKeyEnabled(game) && !GameEngine.isPaused(game) && Util.contains(x, y, 2, (originY + barHeight / 2) - GameEngine.getMainFont(game).getLineHeight() / 2 - 10, GameEngine.getMainFont(game).measureWidth("Menu") + 10, GameEngine.getMainFont(game).getLineHeight() + 20)) {
      GameEngine.leaveToMenu(game);
    }
  }

  public final void pointerReleased(int x, int y) {
  }

  /**
   * The message starts at the bar's top, and the task runs at once and then every 110 ms.
   */
  public final void startBonus() {
    bonusY = originY;
    bonusTask = new BonusTask(this);
    GameEngine.getTimer(game).schedule(bonusTask, 0L, 110L);
  }

  /**
   * These static accessors let other classes in the package, such as the bonus task, move bonusY
   * and drop the task reference.
   */
  static int getBonusY(MenuBar menuBar) {
    return menuBar.bonusY;
  }

  static int getOriginY(MenuBar menuBar) {
    return menuBar.originY;
  }

  static void clearBonusTask(MenuBar menuBar, TimerTask task) {
    menuBar.bonusTask = null;
  }

  static void setBonusY(MenuBar menuBar, int y) {
    menuBar.bonusY = y;
  }
}
