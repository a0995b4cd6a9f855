/*
 * Paints the level-start overlay: "LEVEL" and the level number, each centred across the screen in
 * the bonus font, white with a red outline.
 */
package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;

import unnamed.Widget;

final class LevelIntroOverlay implements Widget {
  private GameEngine game;

  LevelIntroOverlay(GameEngine game) {
    this.game = game;
  }

  public final void paint(Graphics g) {
    String levelText = "LEVEL";
    int levelTextWidth = GameEngine.getBonusFont(game).measureWidth(levelText);

    String levelNumber = new StringBuffer().append(GameEngine.getLevel(game)).toString();
    int levelWidth = GameEngine.getBonusFont(game).measureWidth(levelNumber);

    // "LEVEL" sits half a line above the vertical middle and the number starts half a line below
    // it, so the pair frames the centre.
    GameEngine.getBonusFont(game).drawStringOutlined(g, levelText, game.width / 2 - levelTextWidth / 2, game.height / 2 - GameEngine.getBonusFont(game).getLineHeight() / 2, -1, -65536, 0);
    GameEngine.getBonusFont(game).drawStringOutlined(g, levelNumber, game.width / 2 - levelWidth / 2, game.height / 2 + GameEngine.getBonusFont(game).getLineHeight() / 2, -1, -65536, 0);
  }
}
