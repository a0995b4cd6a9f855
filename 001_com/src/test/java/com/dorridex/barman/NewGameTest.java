/*
 * Starts a new game from the menu on Easy and asserts the round's opening state: level 1, no
 * points, three beers left, three lanes with their bars, a survive time from the level data, and
 * the status bar painting. It also checks that the menu then offers Resume above its other items.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest
{
	@Test
	public void newGameStartsLevelOneWithNoPointsThreeLivesTheDifficultysLanesAndPutsResumeOnTop() throws Exception
	{
		BarmanMidlet midlet = Emulator.startToMenu();

		GameScreen game = Emulator.newGame(midlet);

		assertEquals(1, game.getLevel());
		assertEquals(0, game.getScore());
		assertEquals(3, GameScreen.getBeersLeft(game));
		assertEquals("Easy gives three lanes", 3, GameScreen.getLaneCount(game));
		assertEquals(3, GameScreen.getBars(game).length);
		// A lower bound rather than an exact value, so a clock tick after the start does not fail
		// it.
		assertTrue("level 1's SURVIVE_TIME from /levels.txt", GameScreen.getSurviveTime(game) >= 29);
		assertTrue(Emulator.painting(midlet, HudPanel.class));
		assertArrayEquals(new String[] { "Resume", "New Game", "Level: Easy", "High Score", "Turn Sound Off",
				"Upgrade To Ads Free", "More Fun Games", "About", "Quit" }, Emulator.labels(BarmanMidlet.getMainMenu(midlet)));
	}
}
