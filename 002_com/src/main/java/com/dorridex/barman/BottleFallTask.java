package com.dorridex.barman;

import java.util.TimerTask;

/**
 * Lets an empty glass that went past the barman's end drop down its lane, then breaks it.
 */
final class BottleFallTask extends TimerTask {
  private Bottle bottle;
  private GameEngine game;

  BottleFallTask(GameEngine game, Object bottle) {
    this.game = game;
    this.bottle = (Bottle) bottle;
  }

  public void run() {
    // Lane index of the glass; e.g. y 130, 4 lanes, height 320 gives 520/320 = lane 1.
    int lane = (int) ((bottle.y * GameEngine.getLaneCount(game)) / (float) game.height);
    ++bottle.y;

    // Finishes when the glass's bottom reaches the end of that lane's band (lane start plus one
    // lane height).
    if (bottle.y + GameEngine.getBeerEmptyImage(game).getHeight() >= (lane * game.height / GameEngine.getLaneCount(game) + game.height / GameEngine.getLaneCount(game))) {
      if (GameEngine.isSoundEffectsOn(game)) {
        GameEngine.requestSound(game, "/sounds/glass.mp3");
      }
      bottle.broken = true;
      // Cancelling stops further runs; the glass keeps its last y with broken set.
      this.cancel();
    }
  }
}
