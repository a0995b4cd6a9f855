/*
 * Timer task that restarts play under the timer's lock. It rebuilds the lanes, resets the barman
 * to lane 0, repopulates the stage, re-enables the soft key, resumes, and clears the pending task.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class RestartTask extends TimerTask {
  private GameEngine game;

  RestartTask(GameEngine game) {
    this.game = game;
  }

  public final void run() {
    synchronized (GameEngine.getTimer(game)) {
      GameEngine.rebuildLanes(game);

      GameEngine.getBarman(game).reset();
      GameEngine.resetBarmanLane(game, 0);
      GameEngine.repopulateStage(game);
      GameEngine.enableSoftKey(game, true);
      game.resume();
      GameEngine.clearPendingTask(game, null);
    }
  }
}
