/*
 * Plays one round through key presses and taps. The barman moves between lanes and slides beers,
 * served customers slide back, and they either send their empty glass back to be caught or slide
 * out at the door; both outcomes score. The helpers are shared with other tests: moveWithKeys
 * steers by single presses, spawnCustomers runs the game's spawner until enough lanes are
 * occupied, and laneOf finds a customer's lane.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class RoundTest
{
	@Test
	public void theBarmanMovesAndSlidesBeersServedCustomersSlideBackLeaveOrReturnTheirGlassAndBothScore()
	{
		BarmanMidlet midlet = Emulator.startToMenu();
		GameScreen game = Emulator.newGame(midlet);
		AnimatedSprite barman = game.getBarman();

		Emulator.press(midlet, Canvas.DOWN);
		assertEquals(1, GameScreen.getCurrentLane(game));
		Emulator.press(midlet, Canvas.UP);
		assertEquals(0, GameScreen.getCurrentLane(game));

		// Two customers come in (the spawner's own run, so the test does not wait on its odds);
		// the one in lane "near" is placed mid-lane, so it is served early enough to walk on and
		// send its glass back, the other is served close to the door and slides out.
		Customer[] two = spawnCustomers(game, 2);
		Customer near = two[0];
		Customer far = two[1];
		// x 150 puts the near customer mid-lane, leaving room to walk on after being served.
		near.setPosition(150, near.getY());
		int nearLane = laneOf(game, near);
		int farLane = laneOf(game, far);

		moveWithKeys(midlet, game, farLane);
		Emulator.press(midlet, Canvas.FIRE);
		SpriteLayer farBeers = GameScreen.getBeers(game)[farLane];
		assertEquals("FIRE slides a beer", 1, farBeers.getCount());
		// A full beer has negative velocity; the returned empty glass below has positive velocity.
		assertTrue("a full beer slides towards the customers", farBeers.get(0).getVelocity() < 0);

		BarPainter bar = GameScreen.getBars(game)[nearLane];
		// Taps at x 100, halfway down the near lane's bar.
		Emulator.tap(midlet, 100, bar.getOriginY() + bar.getBarHeight() / 2);
		assertEquals("a tap on a lane moves the barman there", nearLane, GameScreen.getCurrentLane(game));
		// The barman's bottom rests 5 px above the bottom of the bar.
		assertEquals(bar.getOriginY() + bar.getBarHeight() - 5 - barman.getHeight(), barman.getY());
		Emulator.tap(midlet, barman.getX() + barman.getWidth() / 2, barman.getY() + barman.getHeight() / 2);
		SpriteLayer nearBeers = GameScreen.getBeers(game)[nearLane];
		assertEquals("a tap on the barman slides a beer", 1, nearBeers.getCount());

		Emulator.waitFor("the customer is served", () -> near.isServed());
		// Frame 2 is the served picture.
		assertEquals("the served frame", 2, near.getFrame());
		int servedX = near.getX();
		Emulator.waitFor("the served customer slides back", () -> near.getX() < servedX - 4);
		Emulator.waitFor("the customer returns the empty glass", () -> nearBeers.getCount() > 0 && nearBeers.get(0).getVelocity() > 0);
		assertEquals(0, game.getScore());
		// The score is 0 when the glass comes back and at least 5 once it is caught, so the catch
		// is what scores.
		Emulator.waitFor("the barman catches the glass", () -> game.getScore() >= 5 && nearBeers.getCount() == 0);

		Emulator.waitFor("the other customer is served", () -> far.isServed());
		Emulator.waitFor("it slides out at the door", () -> !GameScreen.getCustomerLanes(game)[farLane].contains(far));
		// Served, caught and slid out, the two customers bring the score to 10, and no beer was
		// lost, so three remain.
		assertEquals(10, game.getScore());
		assertEquals(3, GameScreen.getBeersLeft(game));
	}

	/**
	 * Each press moves one lane, as the first presses in the test show, so the loops stop exactly
	 * on the target lane.
	 */
	static void moveWithKeys(BarmanMidlet midlet, GameScreen game, int lane)
	{
		while (GameScreen.getCurrentLane(game) < lane)
		{
			Emulator.press(midlet, Canvas.DOWN);
		}
		while (GameScreen.getCurrentLane(game) > lane)
		{
			Emulator.press(midlet, Canvas.UP);
		}
	}

	/** Runs the game's spawner until that many lanes hold a customer; returns them by lane. */
	static Customer[] spawnCustomers(GameScreen game, int count)
	{
		// A spawner built on the game, run directly up to 100000 times instead of waiting on its
		// timer and its odds.
		ItemSpawner spawner = new ItemSpawner(game, null);
		for (int tries = 0; tries < 100000; tries++)
		{
			Customer[] found = new Customer[count];
			int n = 0;
			// Takes the first customer of each occupied lane in lane order, stopping once count
			// are found, so the result is ordered by lane.
			for (int i = 0; i < GameScreen.getLaneCount(game) && n < count; i++)
			{
				if (GameScreen.getCustomerLanes(game)[i].size() > 0)
				{
					found[n++] = GameScreen.getCustomerLanes(game)[i].get(0);
				}
			}
			if (n == count)
			{
				return found;
			}
			spawner.run();
		}
		throw new AssertionError("no customers came in");
	}

	static int laneOf(GameScreen game, Customer customer)
	{
		for (int i = 0; i < GameScreen.getLaneCount(game); i++)
		{
			if (GameScreen.getCustomerLanes(game)[i].contains(customer))
			{
				return i;
			}
		}
		// -1 means the customer is in no lane.
		return -1;
	}
}
