package com.dorridex.barman;

import java.util.TimerTask;

/**
 * Runs 2 s after a bill was picked up and starts the bonus level.
 */
final class MinigameStartTask extends TimerTask {
  private GameEngine game;

  MinigameStartTask(GameEngine game) {
    this.game = game;
  }

  public final void run() {
    // Holds the timer's lock, like the other game tasks, while the bonus level is set up.
    synchronized (GameEngine.getTimer(game)) {
      GameEngine.setupMinigame(game);
      GameEngine.clearPendingTask(game, null);
    }
  }
}
