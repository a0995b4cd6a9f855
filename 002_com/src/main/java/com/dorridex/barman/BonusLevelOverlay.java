package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;

import unnamed.Widget;

/**
 * Draws "BONUS" above and "LEVEL" below the screen centre, each centred horizontally. The two
 * lines are placed one line height apart, half a line each side of the centre.
 */
final class BonusLevelOverlay implements Widget {
  private GameEngine game;

  BonusLevelOverlay(GameEngine game) {
    this.game = game;
  }

  public final void paint(Graphics g) {
    String s = "BONUS";
    int i = GameEngine.getBonusFont(game).measureWidth(s);
    String s1 = "LEVEL";
    int j = GameEngine.getBonusFont(game).measureWidth(s1);
    GameEngine.getBonusFont(game).drawStringOutlined(g, s, game.width / 2 - i / 2, game.height / 2 - GameEngine.getBonusFont(game).getLineHeight() / 2, 0xffffffff, 0xffff0000, 0);
    GameEngine.getBonusFont(game).drawStringOutlined(g, s1, game.width / 2 - j / 2, game.height / 2 + GameEngine.getBonusFont(game).getLineHeight() / 2, 0xffffffff, 0xffff0000, 0);
  }
}
