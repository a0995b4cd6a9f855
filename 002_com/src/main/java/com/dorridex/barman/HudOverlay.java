package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;

import unnamed.Widget;

/**
 * Draws the points and the time left at the top of the screen; in the bonus level the time left is
 * that of the bonus level.
 */
final class HudOverlay implements Widget {
  private GameEngine game;

  HudOverlay(GameEngine game) {
    this.game = game;
  }

  public final void paint(Graphics g) {
    // Mode 0 is bar play; any other mode shows the bonus level's time instead.
    int time = GameEngine.getMode(game) == 0 ? GameEngine.getSurviveTime(game) : GameEngine.getMinigameDuration(game);
    // Points at x=5, time left at a third of the width plus 15; e.g. 320 wide gives x=121.
    GameEngine.getMainFont(game).drawStringShadowed(g, new StringBuffer().append("Points: ").append(GameEngine.getScore(game)).toString(), 5, 2, -4144960, -1, 0);
    // Both texts share y 2, so points and time sit on one row.
    GameEngine.getMainFont(game).drawStringShadowed(g, new StringBuffer().append("Time Left: ").append(GameEngine.formatTime(game, time)).toString(), 15 + (game.width / 3), 2, -4144960, -1, 0);
  }
}
