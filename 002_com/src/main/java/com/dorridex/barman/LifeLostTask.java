/*
 * Timer task that runs after a life is lost, under the timer's lock. With no lives left it ends
 * the game; otherwise it resets the stage, lanes and barman and resumes. Both paths re-enable the
 * soft key and clear the pending task.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class LifeLostTask extends TimerTask {
  private GameEngine game;

  LifeLostTask(GameEngine game) {
    this.game = game;
  }

  public final void run() {
    synchronized (GameEngine.getTimer(game)) {
      if (GameEngine.getLives(game) <= 0) {
        GameEngine.gameOver(game);
      } else {
        GameEngine.getStage(game).clear();
        GameEngine.emptyLanes(game);
        GameEngine.getBarman(game).reset();
        GameEngine.resetBarmanLane(game, 0);
        GameEngine.repopulateStage(game);
        game.resume();
      }
      GameEngine.enableSoftKey(game, true);
      GameEngine.clearPendingTask(game, null);
    }
  }
}
