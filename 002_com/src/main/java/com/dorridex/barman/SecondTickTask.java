/*
 * Counts the survive time down by one on each run and calls GameEngine.advanceLevel once it drops
 * below zero, so a time of 2 advances on the third run.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class SecondTickTask extends TimerTask {
  private GameEngine game;

  SecondTickTask(GameEngine game) {
    this.game = game;
  }

  public final void run() {
    GameEngine.setSurviveTime(game, GameEngine.getSurviveTime(game) - 1);

    if (GameEngine.getSurviveTime(game) < 0)
      GameEngine.advanceLevel(game);
  }
}
