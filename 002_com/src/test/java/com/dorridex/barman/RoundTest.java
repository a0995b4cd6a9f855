package com.dorridex.barman;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class RoundTest {
  @Test
  public void barmanChangesLanesServesAPatronAndCatchesTheGlassHeSendsBack() {
    // Play.start and Play.newGame hand back a round that is playing, with the barman in lane 0.
    BarmanMidlet midlet = Play.start();
    GameEngine game = Play.newGame(midlet);

    // DOWN and UP move the barman between lanes; so does a tap on another lane.
    Emulator.press(midlet, Canvas.DOWN);
    assertEquals(1, GameEngine.getLane(game));
    Emulator.press(midlet, Canvas.UP);
    assertEquals(0, GameEngine.getLane(game));
    Emulator.tap(midlet, 100, Play.laneMiddle(game, 1));
    assertEquals(1, GameEngine.getLane(game));
    Emulator.tap(midlet, 100, Play.laneMiddle(game, 0));
    assertEquals(0, GameEngine.getLane(game));

    // A patron walks in; served a little way along the bar, he does not slide out of the door.
    Emulator.waitFor(() -> Play.laneWithPatron(game) >= 0
        && GameEngine.getLanes(game)[Play.laneWithPatron(game)].patronAt(0).getX() >= 25, 10000);
    int lane = Play.laneWithPatron(game);
    Patron patron = GameEngine.getLanes(game)[lane].patronAt(0);
    Play.moveTo(midlet, lane);

    Emulator.press(midlet, Canvas.FIRE);
    ItemList glasses = GameEngine.getBottleLists(game)[lane];
    assertEquals(1, glasses.count());
    // A thrown full beer travels towards the door with negative velocity; an empty glass coming
    // back has positive velocity.
    assertEquals(-2, glasses.itemAt(0).getVelocity());

    Emulator.waitFor(() -> patron.isServed(), 8000);
    int servedAt = patron.getX();
    // Being served pushes the patron back towards the door, so his x falls below where he was
    // served.
    Emulator.waitFor(() -> patron.getX() < servedAt, 2000);

    // After his pause he sends the empty glass back towards the barman...
    Emulator.waitFor(() -> glasses.count() == 1 && glasses.itemAt(0).getVelocity() > 0, 5000);
    // ...who catches it at the tap for 5 points.
    Emulator.waitFor(() -> glasses.count() == 0, 8000);
    // The catch is the only score here, and the round still has its starting three lives.
    assertEquals(5, GameEngine.getScore(game));
    assertEquals(3, GameEngine.getLives(game));
  }
}
