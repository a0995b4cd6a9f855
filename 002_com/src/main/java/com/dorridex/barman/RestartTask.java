package com.dorridex.barman;

import java.util.TimerTask;

/**
 * Timer task that restarts the current level; it holds the engine's timer lock so it does not
 * interleave with other game tasks.
 */
final class RestartTask extends TimerTask {
  private GameEngine game;

  RestartTask(GameEngine game) {
    this.game = game;
  }

  public final void run() {
    synchronized (GameEngine.getTimer(game)) {
      GameEngine.resetRound(game);

      GameEngine.getPlayfield(game).reset();
      GameEngine.setPlayfieldState(game, 0);
      GameEngine.restartLevel(game);
      GameEngine.setRestarting(game, true);
      game.resume();
      // Clearing the pending task lets another restart or life-lost task be scheduled.
      GameEngine.setPendingTask(game, null);
    }
  }
}
