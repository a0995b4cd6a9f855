/*
 * Checks that a round stops and is resumed in the same state after three kinds of pause: the
 * status bar's Menu label, the platform's pauseApp, and another Displayable covering the canvas.
 * Each pause must stop the round's tasks and show the menu, and only a choice of Resume starts the
 * round again. The last test covers a pause that lands in the break after a lost life or a
 * finished level, and shows the break still ends after Resume. The helpers hide and show the
 * canvas, tap Resume, and find the status bar among the renderer's items.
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

import unnamed.LabelWidget;

public class ResumePauseTest
{
	@Test
	public void resumeFromTheMenuContinuesTheRoundWhereItWas() throws Exception
	{
		BarmanMidlet midlet = Emulator.startToMenu();
		GameScreen game = Emulator.newGame(midlet);
		// Moves to lane 1, so after Resume the lane can be checked as kept.
		Emulator.press(midlet, Canvas.DOWN);
		Customer customer = RoundTest.spawnCustomers(game, 1)[0];
		// A known score of 20, to see it survive the pause.
		GameScreen.setScore(game, 20);
		int time = GameScreen.getSurviveTime(game);
		// Waits for one tick, so the clock is known to be running before the pause.
		Emulator.waitFor("the clock ticks", () -> GameScreen.getSurviveTime(game) < time);

		// the "Menu" label at the left of the status bar
		HudPanel hud = hud(midlet);
		Emulator.tap(midlet, 10, BarmanMidlet.getCanvas(midlet).getHeight() - hud.getHeight() / 2);
		Emulator.waitFor("the menu shows", () -> Emulator.menuShown(midlet));
		assertTrue("the round's tasks stopped", GameScreen.isPaused(game));
		// Read after the pause; the values after Resume must match these.
		int left = GameScreen.getSurviveTime(game);
		int x = customer.getX();

		// UP then FIRE pick Resume at the top of the menu, as the assertions below expect.
		Emulator.press(midlet, Canvas.UP);
		Emulator.press(midlet, Canvas.FIRE);
		Emulator.waitForMenuActions();

		assertSame(game, BarmanMidlet.getCurrentMenu(midlet));
		assertTrue(Emulator.painting(midlet, AnimatedSprite.class));
		assertEquals(1, game.getLevel());
		assertEquals(20, game.getScore());
		assertEquals(3, GameScreen.getBeersLeft(game));
		assertEquals(1, GameScreen.getCurrentLane(game));
		assertEquals(left, GameScreen.getSurviveTime(game));
		assertTrue(GameScreen.getCustomerLanes(game)[RoundTest.laneOf(game, customer)].contains(customer));
		Emulator.waitFor("the customer walks on from where it stood", () -> customer.getX() > x);
		// Exactly left - 1: the clock goes on from where it stopped instead of restarting.
		Emulator.waitFor("the clock runs on", () -> GameScreen.getSurviveTime(game) == left - 1);
		Emulator.press(midlet, Canvas.DOWN);
		// DOWN from lane 1 gives lane 2 only if the round takes keys again.
		assertEquals("the keys steer the round again", 2, GameScreen.getCurrentLane(game));
	}

	@Test
	public void pausingTheAppOrHidingTheCanvasStopsTheRoundAndShowsTheMenuAndResumeContinues() throws Exception
	{
		BarmanMidlet midlet = Emulator.startToMenu();
		GameScreen game = Emulator.newGame(midlet);

		// Calls the lifecycle methods directly, as the platform would on a pause and a return.
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		assertTrue("the round's tasks stopped", GameScreen.isPaused(game));
		assertTrue(Emulator.menuShown(midlet));
		MIDletBridge.getMIDletAccess(midlet).startApp();
		resume(midlet, game);

		Display display = Display.getDisplay(midlet);
		// Covering the canvas with a Form is the hidden case; the stop is awaited because it is
		// not seen at once.
		display.setCurrent(new Form("Incoming call"));
		Emulator.waitFor("the canvas is hidden and the round's tasks stop", () -> GameScreen.isPaused(game));
		display.setCurrent(BarmanMidlet.getCanvas(midlet));
		Emulator.waitFor("the canvas shows the menu again", () -> display.getCurrent() == BarmanMidlet.getCanvas(midlet) && Emulator.menuShown(midlet));
		// Showing the canvas again brings back only the menu; the round stays paused until Resume.
		assertTrue(GameScreen.isPaused(game));
		resume(midlet, game);
	}

	@Test
	public void hidingTheCanvasDuringTheBreakAfterALostLifeOrAFinishedLevelLetsTheBreakEndAfterResume() throws Exception
	{
		BarmanMidlet midlet = Emulator.startToMenu();
		GameScreen game = Emulator.newGame(midlet);

		// A beer slides off the far end of a lane without customers: a life is lost, a break begins
		int lane = TrialCheckTest.breakABeerInALaneWithoutCustomers(midlet, game);
		hideAndShowTheCanvas(midlet);
		Emulator.tapMenuItem(midlet, "Resume");
		// The break is over only when the round runs and input is enabled, so both are awaited.
		Emulator.waitFor("the break ends and play runs", () -> !GameScreen.isPaused(game) && GameScreen.isInputEnabled(game));
		assertEquals(2, GameScreen.getBeersLeft(game));
		// Lane count is 0: the lost life cleared the beers from that lane.
		assertEquals("the lanes were cleared", 0, GameScreen.getBeers(game)[lane].getCount());

		// Level 1's time runs out; the break before level 2 leads to the trial check, refused here
		GameScreen.setSurviveTime(game, 0);
		Emulator.waitFor("the LEVEL overlay shows", () -> Emulator.painting(midlet, LevelPainter.class));
		hideAndShowTheCanvas(midlet);
		Emulator.tapMenuItem(midlet, "Resume");
		// The level had already moved to 2 before the refused check destroyed the midlet.
		Emulator.waitFor("the refused trial check quits the game", () -> Emulator.destroyed(midlet));
		assertEquals(2, game.getLevel());
	}

	private static void hideAndShowTheCanvas(BarmanMidlet midlet)
	{
		Display display = Display.getDisplay(midlet);
		Form form = new Form("Incoming call");
		display.setCurrent(form);
		// Waits until the Form is current, so the canvas is really hidden before it is shown
		// again.
		Emulator.waitFor("the canvas is hidden", () -> display.getCurrent() == form);
		display.setCurrent(BarmanMidlet.getCanvas(midlet));
		Emulator.waitFor("the canvas shows the menu", () -> display.getCurrent() == BarmanMidlet.getCanvas(midlet) && Emulator.menuShown(midlet));
	}

	/** A tap on Resume at the top of the menu, and the same round runs on. */
	private static void resume(BarmanMidlet midlet, GameScreen game) throws Exception
	{
		// Resume must be the first label, the place it takes once a round exists.
		assertEquals("Resume", Emulator.labels(BarmanMidlet.getMainMenu(midlet))[0]);
		LabelWidget resume = Emulator.item(BarmanMidlet.getMainMenu(midlet), "Resume");
		Emulator.tap(midlet, resume.getX() + resume.getWidth() / 2, resume.getY() + resume.getHeight() / 2);
		Emulator.waitForMenuActions();
		assertSame(game, BarmanMidlet.getCurrentMenu(midlet));
		assertTrue(!GameScreen.isPaused(game) && Emulator.painting(midlet, HudPanel.class));
		int time = GameScreen.getSurviveTime(game);
		Emulator.waitFor("the clock runs on", () -> GameScreen.getSurviveTime(game) < time);
	}

	private static HudPanel hud(BarmanMidlet midlet)
	{
		// The loop indexes the Vector over several calls, so it holds the renderer's monitor for
		// the whole walk instead of relying on each call's own lock.
		java.util.Vector items = BarmanMidlet.getRenderer(midlet).getItems();
		synchronized (BarmanMidlet.getRenderer(midlet))
		{
			for (int i = 0; i < items.size(); i++)
			{
				if (items.elementAt(i) instanceof HudPanel)
				{
					return (HudPanel) items.elementAt(i);
				}
			}
		}
		throw new AssertionError("no status bar");
	}
}
