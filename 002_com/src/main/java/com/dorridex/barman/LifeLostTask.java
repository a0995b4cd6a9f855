package com.dorridex.barman;

import java.util.TimerTask;

/**
 * Runs after a life is lost: with no lives left the game ends, otherwise the level is reset and
 * play resumes.
 */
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
        GameEngine.getBottleList(game).clear();
        GameEngine.resetLife(game);
        GameEngine.getPlayfield(game).reset();
        GameEngine.setPlayfieldState(game, 0);
        GameEngine.restartLevel(game);
        game.resume();
      }
      // Set on both paths, including game over, and the pending task slot is freed.
      GameEngine.setRestarting(game, true);
      GameEngine.setPendingTask(game, null);
    }
  }
}
