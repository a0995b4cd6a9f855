package com.dorridex.barman;

import java.util.TimerTask;

/**
 * Steps every coin and checks it against the basket. A coin is caught if it overlaps horizontally
 * once its bottom passes 30 px below the basket top.
 */
final class CollisionTask extends TimerTask {
  private GameEngine game;

  private CollisionTask(GameEngine game) {
    this.game = game;
  }

  public final void run() {
    synchronized (GameEngine.getCoinList(game)) {
      for (int i = 0; i < GameEngine.getCoinList(game).count(); i++) {
        GrowingCounter coin = GameEngine.getCoinList(game).itemAt(i);
        coin.grow();
        GrowingCounter coin2 = coin;

        if (coin.enabled && Math.min(coin.base + GameEngine.getCoinImage(game).getWidth(), GameEngine.getBasket(game).getX() + GameEngine.getBasket(game).getWidth()) - Math.max(coin.base, GameEngine.getBasket(game).getX()) > 0 && coin.value + GameEngine.getCoinImage(game).getHeight() > GameEngine.getBasket(game).getY() + 30) {
          GameEngine.getCoinList(game).remove(coin);
          GameEngine.playSound(game, "/sounds/coinglass.mp3");
          GameEngine.setScore(game, GameEngine.getScore(game) + 10);
        } else if (coin.value + GameEngine.getCoinImage(game).getHeight() > GameEngine.getBasket(game).getY() + 30) {
          GrowingCounter coin3 = coin;
          if (coin.enabled) {
            coin.enabled = false;
          }
        }
        // A coin below the basket bottom is removed; after any removal the loop skips the next
        // coin until the next run.
        if (coin.value + GameEngine.getCoinImage(game).getHeight() > GameEngine.getBasket(game).getY() + GameEngine.getBasket(game).getHeight()) {
          GameEngine.getCoinList(game).remove(coin);
        }
      }
    }
  }

  CollisionTask(GameEngine game, CollisionTask marker) {
    this(game);
  }
}
