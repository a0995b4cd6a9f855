/*
 * Timer task that advances every falling minigame coin and tests it against the glass column, all
 * while holding the minigame's lock.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class CollisionTask extends TimerTask {
  private GameEngine game;

  private CollisionTask(GameEngine game) {
    this.game = game;
  }

  public final void run() {
    synchronized (GameEngine.getMinigame(game)) {
      for (int i = 0; i < GameEngine.getMinigame(game).count(); i++) {
        GrowingCounter coin = GameEngine.getMinigame(game).itemAt(i);
        // Each coin is advanced with grow() before it is tested.
        coin.grow();

        // A coin is caught when it is still enabled, overlaps the glass horizontally and its
        // bottom is more than 30 pixels below the glass top; it is removed and adds 10 to the
        // score. With a coin at 100 that is 16 wide and a glass at 110 that is 40 wide, min(116,
        // 150) - max(100, 110) = 6, which is above 0, so they overlap.
        if (coin.enabled && Math.min(coin.base + GameEngine.getCoinImage(game).getWidth(), GameEngine.getGlassColumn(game).getX() + GameEngine.getGlassColumn(game).getWidth()) - Math.max(coin.base, GameEngine.getGlassColumn(game).getX()) > 0 && coin.value + GameEngine.getCoinImage(game).getHeight() > GameEngine.getGlassColumn(game).getY() + 30) {
          GameEngine.getMinigame(game).remove(coin);
          if (GameEngine.isSoundEffectsOn(game)) GameEngine.requestSound(game, "/sounds/coinglass.mp3");
          GameEngine.setScore(game, GameEngine.getScore(game) + 10);
        } else if (coin.value + GameEngine.getCoinImage(game).getHeight() > GameEngine.getGlassColumn(game).getY() + 30) {
          if (coin.enabled) {
            coin.enabled = false;
          }
        }
        // A coin below the basket bottom is removed; after any removal the next coin has moved
        // into slot i, so i steps back.
        if (coin.value + GameEngine.getCoinImage(game).getHeight() > GameEngine.getGlassColumn(game).getY() + GameEngine.getGlassColumn(game).getHeight()) {
          GameEngine.getMinigame(game).remove(coin);
        }
        if (GameEngine.getMinigame(game).itemAt(i) != coin) {
          i--;
        }
      }
    }
  }

  CollisionTask(GameEngine game, CollisionTask marker) {
    this(game);
  }
}
