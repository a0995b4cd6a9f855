package com.dorridex.barman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.Game;
import unnamed.Pair;

public class TrialCheckTest
{
	@Test
	public void whenLevelOnesTimeRunsOutTheLevelTwoOverlayShowsThenTheRefusedTrialCheckQuits()
	{
		BarmanMidlet midlet = Emulator.startToMenu();
		GameScreen game = Emulator.newGame(midlet);

		// The level timer's own value, so the round does not last level 1's 30 s.
		GameScreen.setSurviveTime(game, 0);

		Emulator.waitFor("the LEVEL overlay shows", () -> Emulator.painting(midlet, LevelPainter.class));
		assertEquals(2, game.getLevel());
		// The round stays paused while the overlay shows.
		assertTrue(GameScreen.isPaused(game));
		// The check runs only after the overlay, so the game is still alive here.
		assertFalse(Emulator.destroyed(midlet));
		Emulator.waitFor("the refused trial check quits the game", () -> Game.shutDown && Emulator.destroyed(midlet));
		// The level has already advanced when the check quits.
		assertEquals(2, game.getLevel());
	}

	@Test
	public void whenTheLastLifeIsLostTheScoreIsRecordedResumeGoesAndTheRefusedScoreCheckQuits() throws Exception
	{
		BarmanMidlet midlet = Emulator.startToMenu();
		GameScreen game = Emulator.newGame(midlet);
		GameScreen.setScore(game, 15);

		// Each pass costs one life, and the wait lets the break after each loss run out first.
		for (int lives = 3; lives > 0; lives--)
		{
			Emulator.waitFor("play runs", () -> !GameScreen.isPaused(game));
			breakABeerInALaneWithoutCustomers(midlet, game);
			assertEquals(lives - 1, GameScreen.getBeersLeft(game));
		}

		Emulator.waitFor("the game ends", () -> Emulator.menuShown(midlet) || Emulator.destroyed(midlet));
		Pair best = BarmanMidlet.getSession(midlet).getScores()[0];
		// The recorded entry keeps level 1 and the score of 15.
		assertEquals("1", best.getFirst());
		assertEquals("15", best.getSecond());
		assertFalse(Arrays.asList(Emulator.labels(BarmanMidlet.getMainMenu(midlet))).contains("Resume"));
		Emulator.waitFor("the refused score check quits the game", () -> Game.shutDown && Emulator.destroyed(midlet));
	}

	/** Throws a beer down a lane without customers and waits until it falls off the far end; returns the lane. */
	static int breakABeerInALaneWithoutCustomers(BarmanMidlet midlet, GameScreen game)
	{
		// Picks the lowest lane without a customer.
		int lane = 0;
		while (GameScreen.getCustomerLanes(game)[lane].size() > 0)
		{
			lane++;
		}
		RoundTest.moveWithKeys(midlet, game, lane);
		Emulator.press(midlet, Canvas.FIRE);
		Glass beer = GameScreen.getBeers(game)[lane].get(0);
		// Put at the far end, so the beer does not slide the whole bar first.
		beer.x = 1;
		Emulator.waitFor("the beer falls off the far end", () -> beer.broken);
		return lane;
	}
}
