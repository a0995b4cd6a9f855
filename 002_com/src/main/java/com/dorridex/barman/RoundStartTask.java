package com.dorridex.barman;

import java.util.TimerTask;

/**
 * Runs 2 s after GameEngine.startLevel: play resumes and the soft key works again.
 */
final class RoundStartTask extends TimerTask {
  private GameEngine game;

  RoundStartTask(GameEngine game) {
    this.game = game;
  }

  public final void run() {
    synchronized (GameEngine.getTimer(game)) {
      game.resume();
      // The soft key works only after play has resumed.
      GameEngine.enableSoftKey(game, true);
      // Cleared last, once the round is running.
      GameEngine.clearPendingTask(game, null);
    }
  }
}
