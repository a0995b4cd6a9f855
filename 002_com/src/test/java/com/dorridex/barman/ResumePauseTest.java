/*
 * Drives a round in the emulator and pauses it in three ways: by tapping the menu label, by
 * calling pauseApp, and by giving the display to another Displayable. Each test resumes with the
 * first menu item and waits for play. Round state is read and set through GameEngine's static
 * accessors. The last test checks that a life lost just before a pause is taken only once.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ResumePauseTest {
  @Test
  public void resumeGoesBackIntoTheRoundWhereItWas() {
    BarmanMidlet midlet = Play.start();
    GameEngine game = Play.newGame(midlet);
    // DOWN puts the barman in lane 1, the lane checked after resume.
    Emulator.press(midlet, Canvas.DOWN);
    Emulator.waitFor(() -> Play.laneWithPatron(game) >= 0, 2000);
    int lane = Play.laneWithPatron(game);
    Patron patron = GameEngine.getLanes(game)[lane].patronAt(0);
    // A score set by hand must come through the pause unchanged.
    GameEngine.setScore(game, 15);

    Play.tapMenuLabel(midlet);
    Emulator.waitFor(() -> Emulator.menuShown(midlet), 2000);
    assertTrue(GameEngine.isPaused(game));
    int x = patron.getX();
    int timeLeft = GameEngine.getSurviveTime(game);
    // Nothing moves while the menu is up.
    assertTrue(Play.staysFalse(() -> patron.getX() != x || GameEngine.getSurviveTime(game) != timeLeft, 1500));

    Emulator.tapItem(midlet, Play.item(midlet, 0));
    Emulator.waitFor(() -> Play.playing(midlet), 2000);
    assertEquals(1, GameEngine.getLane(game));
    assertEquals(15, GameEngine.getScore(game));
    assertEquals(3, GameEngine.getLives(game));
    assertTrue(GameEngine.getLanes(game)[lane].containsPatron(patron));
    // The patron moving again shows the round's clock runs, not just that the menu closed.
    Emulator.waitFor(() -> patron.getX() > x, 1000);
  }

  @Test
  public void pauseAppPausesTheRoundAndShowsTheMenu() throws Exception {
    BarmanMidlet midlet = Play.start();
    GameEngine game = Play.newGame(midlet);

    MIDletBridge.getMIDletAccess(midlet).pauseApp();
    assertTrue(GameEngine.isPaused(game));
    assertTrue(Emulator.menuShown(midlet));
    // startApp follows pauseApp so the first menu item is Resume; assertSame checks it is that
    // exact label.
    MIDletBridge.getMIDletAccess(midlet).startApp();
    assertSame(BarmanMidlet.getResumeItem(midlet), Play.item(midlet, 0));

    Emulator.tapItem(midlet, Play.item(midlet, 0));
    Emulator.waitFor(() -> Play.playing(midlet), 2000);
  }

  @Test
  public void hidingTheCanvasPausesTheRoundAndShowsTheMenu() {
    BarmanMidlet midlet = Play.start();
    GameEngine game = Play.newGame(midlet);

    // Another screen takes the display, as an incoming call does.
    Display.getDisplay(midlet).setCurrent(new Form("Call"));
    // The hidden canvas triggers the pause out of line, so the test polls rather than asserting at
    // once.
    Emulator.waitFor(() -> GameEngine.isPaused(game)
        && Play.onStage(midlet, BarmanMidlet.getMenuScreen(midlet)), 2000);
    Display.getDisplay(midlet).setCurrent(BarmanMidlet.getCanvas(midlet));
    Emulator.waitFor(() -> Emulator.menuShown(midlet) && BarmanMidlet.isActive(midlet), 2000);

    Emulator.tapItem(midlet, Play.item(midlet, 0));
    Emulator.waitFor(() -> Play.playing(midlet), 2000);
  }

  @Test
  public void aLifeLostJustBeforeAPauseIsStillTakenAfterResume() throws Exception {
    BarmanMidlet midlet = Play.start();
    GameEngine game = Play.newGame(midlet);
    int lane = GameEngine.getLane(game);
    // A full beer about to slide off the start of the barman's bar.
    Bottle beer = new Bottle(GameEngine.getRailPainters(game)[lane].getOriginX() + 1, Play.laneMiddle(game, lane));
    // A negative velocity moves it towards the origin; starting one unit inside, the next step
    // carries it off.
    beer.setVelocity(-2);
    GameEngine.getBottleLists(game)[lane].add(beer);
    Emulator.waitFor(() -> beer.broken, 2000);

    MIDletBridge.getMIDletAccess(midlet).pauseApp();
    MIDletBridge.getMIDletAccess(midlet).startApp();
    Emulator.tapItem(midlet, Play.item(midlet, 0));
    // The life is taken once, the broken beer is swept away and play goes on with the soft key.
    Emulator.waitFor(() -> Play.playing(midlet) && GameEngine.isSoftKeyEnabled(game), 5000);
    // Three lives less the one taken for the broken beer.
    assertEquals(2, GameEngine.getLives(game));
    assertEquals(0, GameEngine.getBottleLists(game)[lane].count());
  }
}
