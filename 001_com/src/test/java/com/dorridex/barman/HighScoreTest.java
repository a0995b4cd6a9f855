/*
 * Checks the whole high-score path in the emulator. Scores added to the running midlet's session
 * are written to a key-value store, survive a quit and a fresh start of a new midlet instance, and
 * then show on the High Score screen. That screen is then closed three ways: FIRE, a navigation
 * key and the close icon. The helpers open the screen from the menu and wait until the menu is
 * back, so each closing step starts and ends at the main menu.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.CommonInterface;

import unnamed.KeyValueStore;
import unnamed.Pair;

public class HighScoreTest
{
	/**
	 * Joins every row that getScores returns as "level/score" with spaces between, e.g. rows
	 * 4/150, 2/60 and 0/0 give "4/150 2/60 0/0"; the trim drops the last space.
	 */
	private static String rows(HighScores scores)
	{
		StringBuffer rows = new StringBuffer();
		for (int i = 0; i < scores.getScores().length; i++)
		{
			rows.append(scores.getScores()[i].getFirst()).append('/').append(scores.getScores()[i].getSecond()).append(' ');
		}
		return rows.toString().trim();
	}

	private static HighScoreView openHighScore(BarmanMidlet midlet) throws Exception
	{
		// Waits for the menu before tapping, since a tap before the menu is laid out would hit
		// nothing.
		Emulator.waitFor("the main menu shows", () -> Emulator.menuShown(midlet));
		Emulator.tapMenuItem(midlet, "High Score");
		Emulator.waitFor("the High Score screen shows", () -> Emulator.painting(midlet, HighScoreView.class));
		return BarmanMidlet.getHighScoreView(midlet);
	}

	private static void waitForTheMenu(BarmanMidlet midlet)
	{
		// Needs both conditions: a menu painted while the midlet still holds a High Score view
		// does not count as the screen being closed.
		Emulator.waitFor("the main menu is back", () -> Emulator.menuShown(midlet) && BarmanMidlet.getHighScoreView(midlet) == null);
	}

	@Test
	public void scoresAGameAddsAreSavedShownAfterARestartAndTheScreenClosesByFireNavigationKeyOrCloseIcon() throws Exception
	{
		BarmanMidlet first = Emulator.startAndGet(BehindCheckMidlet.class);
		Emulator.waitFor("the main menu shows", () -> Emulator.menuShown(first));
		// the game reports its (level, score) to the midlet's HighScores at game over and after the last level
		BarmanMidlet.getSession(first).addScore(new Pair("4", "150"));
		BarmanMidlet.getSession(first).addScore(new Pair("2", "60"));
		// The second row, 2/60, is read back from the store under "highscore1" in Pair's text
		// form.
		assertEquals("first:2, second:60", new KeyValueStore("HIGH_SCORE").get("highscore1", null));

		// quit, then start again in the same emulator, as its launcher's Start command does
		Emulator.tapMenuItem(first, "Quit");
		Emulator.waitFor("the MIDlet is destroyed", () -> MIDletBridge.getMIDletContext(first) == null);
		((CommonInterface) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		BarmanMidlet midlet = (BarmanMidlet) MIDletBridge.getCurrentMIDlet();
		assertNotSame(first, midlet);

		HighScoreView view = openHighScore(midlet);
		assertEquals("4/150 2/60 0/0", rows(BarmanMidlet.getSession(midlet)));
		// Records where the fill stands, then waits for it to shrink, so the screen is seen
		// animating before it is closed.
		int fillX = HighScoreView.getFillX(view);
		Emulator.waitFor("the beer bar scrolls", () -> HighScoreView.getFillX(view) < fillX);
		Emulator.press(midlet, Canvas.FIRE);
		waitForTheMenu(midlet);

		openHighScore(midlet);
		// -7 is one of the codes Utils.isNavigationKey accepts in MenuScreenRulesTest.
		Emulator.pressKey(midlet, -7);
		waitForTheMenu(midlet);

		// A tap 10 px in from the right edge and 10 px down from the top, where the close icon is
		// expected.
		Emulator.tap(midlet, openHighScore(midlet).getWidth() - 10, 10);
		waitForTheMenu(midlet);
	}
}
