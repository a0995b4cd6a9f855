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
    String readyText = "GET READY";
    int readyWidth = GameEngine.getBonusFont(game).measureWidth(readyText);
    // E.g. height 320 and a 30 px line: the text starts at y = 160 - 15 = 145.
    GameEngine.getBonusFont(game).drawStringOutlined(g, readyText, game.width / 2 - readyWidth / 2, game.height / 2 - GameEngine.getBonusFont(game).getLineHeight() / 2, 0xffffffff, 0xffff0000, 0);
  }
}
