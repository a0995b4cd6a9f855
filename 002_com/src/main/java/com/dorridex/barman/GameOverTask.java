package com.dorridex.barman;

import java.util.TimerTask;

/**
 * Fired 2 s after the win screen; runs under the engine's lock so it cannot interleave with
 * LifeLostTask. The finished game can no longer be resumed from the menu.
 */
final class GameOverTask extends TimerTask {
  private GameEngine game;

  GameOverTask(GameEngine game) {
    this.game = game;
  }

  public final void run() {
    synchronized (GameEngine.getSelf(game)) {
      // Removed first, so the menu reached afterwards no longer offers Resume for a finished game.
      GameEngine.getMidlet(game).removeResumeItem();
      // Clears the stored pending task before re-enabling input.
      GameEngine.clearPendingTask(game, null);

      // The soft key works again before the screen leaves the game.
      GameEngine.enableSoftKey(game, true);
      GameEngine.leaveToMenu(game);
    }
  }
}
