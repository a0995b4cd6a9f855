package com.dorridex.barman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Pair;
import unnamed.Preferences;

public class MenuRulesTest {
  /**
   * One MIDlet is shared by every test in the class, so each test must end with the menu shown.
   */
  private static BarmanMidlet midlet;

  @BeforeClass
  public static void startAtMenu() {
    midlet = Emulator.start();
    Emulator.waitFor(() -> Emulator.menuShown(midlet), 20000);
  }

  private static String[] rows(Pair[] scores) {
    String[] rows = new String[scores.length];
    for (int i = 0; i < scores.length; i++) {
      rows[i] = scores[i].getFirst() + "/" + scores[i].getSecond();
    }
    return rows;
  }

  private static void add(HighScores table, int level, int score) {
    table.addScore(new Pair(String.valueOf(level), String.valueOf(score)));
  }

  /**
   * A new (level, score) goes before the first row whose level and score it both reaches; the
   * rows below move down and the last drops out. One that reaches no row is not recorded.
   */
  @Test
  public void highScoreOrder() {
    HighScores table = new HighScores();
    // An empty table holds three 0/0 rows, which any score reaches.
    assertArrayEquals(new String[] {"0/0", "0/0", "0/0"}, rows(table.getScores()));
    add(table, 2, 50);
    add(table, 1, 80);
    assertArrayEquals(new String[] {"2/50", "1/80", "0/0"}, rows(table.getScores()));
    // A higher level with a lower score reaches only the last row.
    add(table, 3, 40);
    assertArrayEquals(new String[] {"2/50", "1/80", "3/40"}, rows(table.getScores()));
    // A tie counts as reaching the row.
    add(table, 2, 50);
    // The tie goes in before the equal row, pushing 3/40 out of the table.
    assertArrayEquals(new String[] {"2/50", "2/50", "1/80"}, rows(table.getScores()));
    add(table, 1, 10);
    // 1/10 matches the level of 1/80 but falls short of its score, so the table does not change.
    assertArrayEquals(new String[] {"2/50", "2/50", "1/80"}, rows(table.getScores()));
    // The store holds the same rows, and a table built from it reads them back.
    assertArrayEquals(new String[] {"first:2, second:50", "first:2, second:50", "first:1, second:80"},
        new String[] {new Preferences("HIGH_SCORE").getString("highscore0", null),
            new Preferences("HIGH_SCORE").getString("highscore1", null),
            new Preferences("HIGH_SCORE").getString("highscore2", null)});
    // A new table loads its rows from the store, not from the earlier object.
    assertArrayEquals(new String[] {"2/50", "2/50", "1/80"}, rows(new HighScores().getScores()));
  }

  /**
   * Each key of the navigation set (soft keys, back, clear, escape, enter) closes the High Score
   * and About screens; a key outside it (DOWN) leaves them open.
   */
  @Test
  public void navigationKeysCloseHighScoreAndAbout() {
    // These are raw key codes, sent to the canvas as they are rather than mapped from game
    // actions.
    int[] navigation = {-16, -8, 8, 27, -203, -22, -7, 10};
    for (int id = 4; id <= 5; id++) {
      for (int i = 0; i < navigation.length; i++) {
        open(id);
        key(navigation[i]);
        // The menu must be back before the next key opens the screen again.
        Emulator.waitFor(() -> Emulator.menuShown(midlet), 5000);
      }
      open(id);
      key(BarmanMidlet.getCanvas(midlet).getKeyCode(Canvas.DOWN));
      assertTrue(shown(id));
      // FIRE also closes the screen, returning to the menu for the next id.
      key(BarmanMidlet.getCanvas(midlet).getKeyCode(Canvas.FIRE));
      Emulator.waitFor(() -> Emulator.menuShown(midlet), 5000);
    }
  }

  private static void key(int code) {
    BarmanMidlet.getCanvas(midlet).keyPressed(code);
    BarmanMidlet.getCanvas(midlet).keyReleased(code);
  }

  /** True while High Score (menu id 4) or About (id 5) is up and takes the keys. */
  private static boolean shown(int id) {
    // The cast to Object lets the conditional mix the two screen types.
    Object screen = id == 4 ? (Object) BarmanMidlet.getScorePanel(midlet)
        : BarmanMidlet.getHelpScreen(midlet);
    return screen != null && BarmanMidlet.getKeyTarget(midlet) == screen;
  }

  private static void open(int id) {
    Emulator.tapItem(midlet, HighScoreTest.item(midlet, id));
    Emulator.waitFor(() -> shown(id), 5000);
  }
}
