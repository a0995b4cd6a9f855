package com.dorridex.barman;

import java.util.TimerTask;

/**
 * Ticks the bonus level's time down by one per run; once it drops below zero the bonus level ends
 * and bar play comes back behind RoundStartOverlay.
 */
final class MinigameTickTask extends TimerTask {
  private GameEngine game;

  MinigameTickTask(GameEngine game) {
    this.game = game;
  }

  public final void run() {
    synchronized (GameEngine.getTimer(game)) {
      // E.g. 0 becomes -1 here and ends the bonus level, so the zero second is still shown.
      GameEngine.setMinigameDuration(game, GameEngine.getMinigameDuration(game) - 1);

      if (GameEngine.getMinigameDuration(game) < 0) {
        // Stopped while still in mode 1, so the bonus level's own tasks are the ones cancelled.
        game.stopTasks();
        // Mode 0 is restored only after stopTasks; the stage is then refilled before startLevel
        // runs.
        GameEngine.resetMode(game, 0);
        GameEngine.clearMinigameBgImage(game, null);
        GameEngine.repopulateStage(game);
        GameEngine.startLevel(game);
      }
    }
  }
}
