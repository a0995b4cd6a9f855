/*
 * Timer task that may add one patron to a randomly chosen lane on each run, provided the lane is
 * below its capacity.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class PatronSpawnTask extends TimerTask {
  private GameEngine game;

  private PatronSpawnTask(GameEngine game) {
    this.game = game;
  }

  public final void run() {
    int i = GameEngine.getRandom(game).nextInt(GameEngine.getLaneCount(game));
    // A full lane ends the run without spawning and without consuming the layout-ready flag.
    if (GameEngine.getLanes(game)[i].size() >= GameEngine.getMaxCustsInLane(game)) {
      return;
    }
    // A blocked spawn forces the spawn; otherwise a roll of 0..99 spawns when it is below the
    // chance value, so the odds are chance in 100.
    boolean flag = GameEngine.isLayoutReady(game) || GameEngine.getRandom(game).nextInt(100) < GameEngine.getCustAddChance(game);
    // The flag is cleared on every run that gets past the lane check, whether or not a patron
    // spawns.
    GameEngine.clearLayoutReady(game, false);
    if (!flag)
      return;

    // The patron uses one of five sprite sheets. Each sheet holds three frames side by side, so
    // the frame width is a third of the sheet.
    int j = GameEngine.getRandom(game).nextInt(5);
    Patron patron = new Patron(GameEngine.getSpriteFrames(game)[j], GameEngine.getSpriteFrames(game)[j].getWidth() / 3, GameEngine.getSpriteFrames(game)[j].getHeight());

    // The patron is placed half a frame left of the rail origin plus 1. Its top is five sixths of
    // its height above the top of the bar-fill band, so one sixth hangs below that line.
    patron.setPosition(GameEngine.getRailPainters(game)[i].getOriginX() - GameEngine.getSpriteFrames(game)[j].getWidth() / 3 / 2 + 1, GameEngine.getRailPainters(game)[i].getOriginY() + GameEngine.getRailPainters(game)[i].getHeight() - GameEngine.getBarFillImage(game).getHeight() - (GameEngine.getSpriteFrames(game)[j].getHeight() * 5) / 6);
    patron.setGame(GameEngine.getSelf(game));
    patron.setTimer(GameEngine.getTimer(game));
    // Speed is min plus a random value from 0 up to but not including max − min, so min 2 and max
    // 5 give 2 to 4. Equal bounds give exactly min.
    patron.setSpeed((GameEngine.getMaxCustSpeed(game) - GameEngine.getMinCustSpeed(game) != 0 ? GameEngine.getRandom(game).nextInt(GameEngine.getMaxCustSpeed(game) - GameEngine.getMinCustSpeed(game)) : 0) + GameEngine.getMinCustSpeed(game));
    synchronized (GameEngine.getLanes(game)[i]) {
      GameEngine.getLanes(game)[i].addPatron(patron);
    }
  }

  PatronSpawnTask(GameEngine game, PatronSpawnTask marker) {
    this(game);
  }
}
