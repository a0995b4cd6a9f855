package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;

import unnamed.Widget;

/**
 * Shown while play waits to resume after the bonus level: "GET READY" centred on the screen, in
 * the same outlined style as the level and bonus titles.
 */
final class RoundStartOverlay implements Widget {
  private GameEngine game;

  RoundStartOverlay(GameEngine game) {
    this.game = game;
  }

  public final void paint(Graphics g) {
    String s = "GET READY";
    int i = GameEngine.getBonusFont(game).measureWidth(s);
    GameEngine.getBonusFont(game).drawStringOutlined(g, s, game.width / 2 - i / 2, game.height / 2 - GameEngine.getBonusFont(game).getLineHeight() / 2, 0xffffffff, 0xffff0000, 0);
  }
}
