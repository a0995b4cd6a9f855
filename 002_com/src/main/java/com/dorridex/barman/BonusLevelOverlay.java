/*
 * Draws BONUS and LEVEL in the engine's bonus font with an outline, each centred horizontally in
 * the game area. BONUS sits at y = centre − half a line height and LEVEL at centre + half, one
 * line apart around the vertical middle.
 */
package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;

import unnamed.Widget;

final class BonusLevelOverlay implements Widget {
  private GameEngine game;

  BonusLevelOverlay(GameEngine game) {
    this.game = game;
  }

  public final void paint(Graphics g) {
    String bonusText = "BONUS";
    int bonusWidth = GameEngine.getBonusFont(game).measureWidth(bonusText);
    String levelText = "LEVEL";
    int levelWidth = GameEngine.getBonusFont(game).measureWidth(levelText);
    GameEngine.getBonusFont(game).drawStringOutlined(g, bonusText, game.width / 2 - bonusWidth / 2, game.height / 2 - GameEngine.getBonusFont(game).getLineHeight() / 2, 0xffffffff, 0xffff0000, 0);
    GameEngine.getBonusFont(game).drawStringOutlined(g, levelText, game.width / 2 - levelWidth / 2, game.height / 2 + GameEngine.getBonusFont(game).getLineHeight() / 2, 0xffffffff, 0xffff0000, 0);
  }
}
