/*
 * Starts a round with one FIRE press at the menu and checks the new game: level 1, score 0, three
 * lives and mode 0. The lane count and survive time must match level 1 as the game's parser reads
 * it. Afterwards the menu has a seventh item, Resume, at the top.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NewGameTest {
  @Test
  public void newGameStartsLevelOneWithNoPointsAndThreeLivesAndPutsResumeOnTop() {
    BarmanMidlet midlet = Play.start();
    GameEngine game = BarmanMidlet.getGame(midlet);

    // New Game is the first item and is selected when the menu first shows.
    Emulator.press(midlet, Canvas.FIRE);
    Emulator.waitFor(() -> Play.playing(midlet), 5000);

    assertEquals(1, GameEngine.getLevel(game));
    assertEquals(0, GameEngine.getScore(game));
    assertEquals(3, GameEngine.getLives(game));
    // Level 1 as /levels.txt gives it.
    assertEquals(Play.levelValue(1, "LANES_NUM"), GameEngine.getLaneCount(game));
    assertEquals(Play.levelValue(1, "SURVIVE_TIME"), GameEngine.getSurviveTime(game));
    assertEquals(0, GameEngine.getMode(game));

    // assertSame checks identity, so the very Resume label the MIDlet holds must be first.
    assertSame(BarmanMidlet.getResumeItem(midlet), BarmanMidlet.getMenuScreen(midlet).getItems().elementAt(0));
    assertEquals(7, BarmanMidlet.getMenuScreen(midlet).getItems().size());
  }
}
