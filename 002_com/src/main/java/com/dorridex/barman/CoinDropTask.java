/*
 * Timer task that drops one to three coins into the minigame on each run, each in a random column,
 * starting at y 0 with a random rate of 1 to 5.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class CoinDropTask extends TimerTask {
  private GameEngine game;

  private CoinDropTask(GameEngine game) {
    this.game = game;
  }

  public final void run() {
    int i = GameEngine.getRandom(game).nextInt(3);
    i++;
    for (int j = 0; j < i; j++) {
      int column = GameEngine.getRandom(game).nextInt(GameEngine.getMinigameColumns(game));
      int columnWidth = game.width / GameEngine.getMinigameColumns(game);
      // The coin is centred in its column; width 240 with 4 columns gives 60-pixel columns, so
      // column 2 and a 16-pixel coin give x = 120 + 30 - 8 = 142.
      GrowingCounter coin = new GrowingCounter(columnWidth * column + columnWidth / 2 - GameEngine.getCoinImage(game).getWidth() / 2, 0);
      coin.setRate(GameEngine.getRandom(game).nextInt(5) + 1);
      GameEngine.getMinigame(game).add(coin);
    }
  }

  CoinDropTask(GameEngine game, CoinDropTask marker) {
    this(game);
  }
}
