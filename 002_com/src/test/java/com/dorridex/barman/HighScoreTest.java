/*
 * Plays a whole game through the real MIDlet and follows the score from game over to after a
 * restart. At game over, the first table row and the "highscore0" entry of the "HIGH_SCORE" store
 * must both hold the game's level and score. After Quit, the MIDlet starts again in the same
 * emulator, and High Score from the menu must show that row. item looks a menu label up by id and
 * fails the test when there is none. panelShown requires the panel to exist, take the keys and be
 * on the renderer's list.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.Pair;
import unnamed.Preferences;
import unnamed.TextLabel;

public class HighScoreTest {
  static TextLabel item(BarmanMidlet midlet, int id) {
    Vector items = BarmanMidlet.getMenuScreen(midlet).getItems();
    for (int i = 0; i < items.size(); i++) {
      if (((TextLabel) items.elementAt(i)).getId() == id) {
        return (TextLabel) items.elementAt(i);
      }
    }
    throw new AssertionError("no menu item " + id);
  }

  static boolean panelShown(BarmanMidlet midlet) {
    ScorePanel panel = BarmanMidlet.getScorePanel(midlet);
    return panel != null && BarmanMidlet.getKeyTarget(midlet) == panel
        && BarmanMidlet.getRenderer(midlet).getScreens().contains(panel);
  }

  @Test
  public void aGameScoreIsShownSavedAndStillThereAfterARestart() {
    BarmanMidlet midlet = Emulator.start();
    Emulator.waitFor(() -> Emulator.menuShown(midlet), 20000);
    GameEngine game = BarmanMidlet.getGame(midlet);
    Emulator.tapItem(midlet, item(midlet, 1));
    Emulator.waitFor(() -> BarmanMidlet.getKeyTarget(midlet) == game, 5000);

    // The player throws a beer whenever his lane is clear; beers that reach the far end cost
    // lives, and game over records the score and shows the table.
    Emulator.waitFor(() -> {
      if (panelShown(midlet)) {
        return true;
      }
      // The poll also acts as the player: each check presses FIRE only while the game takes the
      // keys and the barman's lane has no bottles.
      if (BarmanMidlet.getKeyTarget(midlet) == game
          && GameEngine.getBottleLists(game)[GameEngine.getLane(game)].count() == 0) {
        Emulator.press(midlet, Canvas.FIRE);
      }
      return false;
    }, 90000);
    // One Pair string is compared against both the table and the store, since both keep rows in
    // that form.
    String row = new Pair(String.valueOf(GameEngine.getLevel(game)),
        String.valueOf(GameEngine.getScore(game))).toString();
    assertEquals(row, BarmanMidlet.getHighScores(midlet).getScores()[0].toString());
    assertEquals(row, new Preferences("HIGH_SCORE").getString("highscore0", null));
    ScorePanel panel = BarmanMidlet.getScorePanel(midlet);
    int beerX = ScorePanel.getBeerStartX(panel);
    // Waits until the panel's beer start x has changed at least once before FIRE is sent to close
    // it.
    Emulator.waitFor(() -> ScorePanel.getBeerStartX(panel) != beerX, 2000);
    Emulator.press(midlet, Canvas.FIRE);
    Emulator.waitFor(() -> Emulator.menuShown(midlet) && BarmanMidlet.getScorePanel(midlet) == null,
        5000);

    // Quit, start again, open High Score from the menu and close it with the close icon.
    Emulator.tapItem(midlet, item(midlet, 6));
    // Quit must first end this instance; restart then waits for a different BarmanMidlet to be
    // current.
    Emulator.waitFor(() -> org.microemu.MIDletBridge.getCurrentMIDlet() != midlet, 5000);
    BarmanMidlet again = Emulator.restart(midlet);
    Emulator.waitFor(() -> Emulator.menuShown(again), 20000);
    Emulator.tapItem(again, item(again, 4));
    Emulator.waitFor(() -> panelShown(again), 5000);
    assertEquals(row, BarmanMidlet.getHighScores(again).getScores()[0].toString());
    // Taps 4 pixels in from the right edge and 2 down from the top, where the close icon is.
    Emulator.tap(again, BarmanMidlet.getCanvas(again).getWidth() - 4, 2);
    Emulator.waitFor(() -> Emulator.menuShown(again), 5000);
    assertTrue(BarmanMidlet.getScorePanel(again) == null);
  }
}
