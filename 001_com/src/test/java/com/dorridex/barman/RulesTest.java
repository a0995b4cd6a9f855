/*
 * Each test starts the midlet to its menu and opens a game through Emulator, then sets the round's
 * state directly through GameScreen's static accessors (score, glass and customer positions, the
 * level timer, level ends). It checks what follows: lives, level, the painters on screen, the
 * recorded best score and the menu's labels. Lane and movement helpers come from RoundTest and
 * DifficultyTest. Each test starts its own midlet, so none depends on another's round.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.Game;
import unnamed.LabelWidget;
import unnamed.MenuList;
import unnamed.Pair;

/** The rules the round rests on: lives, level advance, the last level, and the difficulty. */
public class RulesTest
{
	@Test
	public void aGlassReachingTheEndOfAnotherLaneAndACustomerReachingTheBarmanEachCostALifeThenTheClearedRoundGoesOn()
	{
		BarmanMidlet midlet = Emulator.startToMenu();
		GameScreen game = Emulator.newGame(midlet);
		// A known score, so the last checks can show that neither lost life changes it.
		GameScreen.setScore(game, 10);

		// A served customer sends its glass back (the call SpriteResetTask makes) while the barman
		// stands in another lane; the glass starts near the end so it does not slide the whole bar.
		Customer customer = RoundTest.spawnCustomers(game, 1)[0];
		int lane = RoundTest.laneOf(game, customer);
		// Sends the barman to lane 1 when the customer is in lane 0, and to lane 0 otherwise, so
		// nobody stands in the lane to catch the returning glass.
		RoundTest.moveWithKeys(midlet, game, lane == 0 ? 1 : 0);
		game.dispatchBeer(customer);
		Glass glass = GameScreen.getBeers(game)[lane].get(0);
		BarPainter bar = GameScreen.getBars(game)[lane];
		// Two pixels short of the bar's far end, e.g. an origin of 20 and a bar width of 200 give
		// x = 218.
		glass.x = bar.getOriginX() + bar.getBarWidth() - 2;
		// Kept so that a larger y after the break shows the glass dropped down its lane.
		int y = glass.y;
		// getBeersLeft counts lives; after this first loss it reads 2.
		Emulator.waitFor("a life is lost", () -> GameScreen.getBeersLeft(game) == 2);
		assertFalse("input waits out the pause", GameScreen.isInputEnabled(game));
		Emulator.waitFor("the glass falls to the bottom of its lane and breaks", () -> glass.broken);
		assertTrue(glass.y > y);
		// The broken glass stays in its lane's list, as the only one, for as long as the pause
		// lasts.
		assertTrue(GameScreen.getBeers(game)[lane].getCount() == 1 && GameScreen.isPaused(game));
		goesOnCleared(game);

		// A customer walks up to the barman's end of the lane.
		Customer walker = RoundTest.spawnCustomers(game, 1)[0];
		BarPainter walkerBar = GameScreen.getBars(game)[RoundTest.laneOf(game, walker)];
		// x is the bar end less a third of the customer's width less 8, e.g. origin 20, bar width
		// 200 and a 24 px customer give 204, so the walk ends at once.
		walker.setPosition(walkerBar.getOriginX() + walkerBar.getBarWidth() - walker.getWidth() / 3 - 8, walker.getY());
		Emulator.waitFor("a life is lost", () -> GameScreen.getBeersLeft(game) == 1);
		Emulator.waitFor("the hit screen shows", () -> Emulator.painting(midlet, HitPainter.class));
		// While the hit screen is up, no AnimatedSprite is painted.
		assertFalse(Emulator.painting(midlet, AnimatedSprite.class));
		goesOnCleared(game);
		// Lost lives neither advance the level nor change the score.
		assertEquals(1, game.getLevel());
		assertEquals(10, game.getScore());
		assertEquals(1, GameScreen.getBeersLeft(game));
	}

	/** After the 3 s pause the lanes are empty, input is back and the round runs again. */
	private static void goesOnCleared(GameScreen game)
	{
		Emulator.waitFor("the round goes on", () -> !GameScreen.isPaused(game));
		assertTrue(GameScreen.isInputEnabled(game));
		for (int i = 0; i < GameScreen.getLaneCount(game); i++)
		{
			assertEquals(0, GameScreen.getBeers(game)[i].getCount());
			// A customer may come in as soon as play resumes, so up to one per lane is allowed.
			assertTrue(GameScreen.getCustomerLanes(game)[i].size() <= 1);
		}
	}

	@Test
	public void levelsAdvanceWithTheirOwnSettingsFromLevelsTxtAndEnteringLevelFiveRunsTheTrialCheckAgain()
	{
		BarmanMidlet midlet = Emulator.startToMenu();
		GameScreen game = Emulator.newGame(midlet);
		// Kept to the end of level 3, so level ends through finishLevelOf add nothing to the
		// score.
		GameScreen.setScore(game, 30);

		// Past the trial check on entering level 2: the level end the countdown calls, twice, so
		// the level-2 start (and its check) never runs.
		GameScreen.finishLevelOf(game);
		assertEquals(2, game.getLevel());
		GameScreen.finishLevelOf(game);
		assertEquals(3, game.getLevel());
		Emulator.waitFor("level 3 starts", () -> !GameScreen.isPaused(game));
		// [Level] 3 of /levels.txt
		assertEquals(24, GameScreen.getCustsAddChance(game));
		assertEquals(1, GameScreen.getMaxCustsInLane(game));
		// Level 3 runs longer than 30 s, so it keeps its own timer instead of level 1's.
		assertTrue(GameScreen.getSurviveTime(game) > 30);
		assertEquals(30, game.getScore());
		assertEquals(3, GameScreen.getBeersLeft(game));

		// A zero timer lets the countdown end level 3 itself, so the LEVEL overlay and the level-4
		// start run as they do in play.
		GameScreen.setSurviveTime(game, 0);
		Emulator.waitFor("the LEVEL overlay shows", () -> Emulator.painting(midlet, LevelPainter.class));
		assertEquals(4, game.getLevel());
		Emulator.waitFor("level 4 starts", () -> !GameScreen.isPaused(game));
		assertFalse(Emulator.painting(midlet, LevelPainter.class));
		assertEquals(26, GameScreen.getCustsAddChance(game));
		assertEquals(2, GameScreen.getMaxCustsInLane(game));
		// Entering level 4 runs no trial check, so the midlet is still alive.
		assertFalse(Emulator.destroyed(midlet));

		GameScreen.setSurviveTime(game, 0);
		Emulator.waitFor("the LEVEL overlay shows", () -> Emulator.painting(midlet, LevelPainter.class));
		assertEquals(5, game.getLevel());
		// Both the shutdown flag and the destroyed midlet are awaited, because the quit only
		// counts once the midlet is gone.
		Emulator.waitFor("the refused trial check quits the game", () -> Game.shutDown && Emulator.destroyed(midlet));
	}

	@Test
	public void afterTheLastLevelTheScoreIsRecordedTheWinScreenShowsAndTheMenuFollows() throws Exception
	{
		BarmanMidlet midlet = Emulator.startToMenu();
		GameScreen game = Emulator.newGame(midlet);
		// A distinct score, so the recorded entry can be matched below.
		GameScreen.setScore(game, 415);

		// Level ends through the game's own call, each one ahead of the next level's start, so no
		// trial check on the way runs.
		while (game.getLevel() < game.getLevelCount())
		{
			GameScreen.finishLevelOf(game);
		}
		// The loop stops at the level count, 20, and the next call ends that last level.
		assertEquals(20, game.getLevel());
		GameScreen.finishLevelOf(game);

		Emulator.waitFor("the win screen shows", () -> Emulator.painting(midlet, WinPainter.class));
		// The first entry holds the level reached and the score, both as strings.
		Pair best = BarmanMidlet.getSession(midlet).getScores()[0];
		assertEquals("20", best.getFirst());
		assertEquals("415", best.getSecond());
		// Either outcome ends the test's wait; the check that follows reads only the menu's
		// labels.
		Emulator.waitFor("the menu follows", () -> Emulator.menuShown(midlet) || Emulator.destroyed(midlet));
		// A won game cannot be resumed.
		assertFalse(Arrays.asList(Emulator.labels(BarmanMidlet.getMainMenu(midlet))).contains("Resume"));
	}

	@Test
	public void theLevelSettingStopsAtEasyAndHardAndOnlyTheNextNewGameTakesItsLanes() throws Exception
	{
		BarmanMidlet midlet = Emulator.startToMenu();
		MenuList menu = BarmanMidlet.getMainMenu(midlet);
		LabelWidget level = Emulator.item(menu, "Level: Easy");

		// A tap on the label's left half lowers the setting, but Easy is the floor.
		tapHalf(midlet, level, false);
		assertEquals("Level: Easy", level.getText());
		Emulator.press(midlet, Canvas.LEFT);
		assertEquals("Level: Easy", level.getText());
		Emulator.press(midlet, Canvas.RIGHT);
		assertEquals("Level: Medium", level.getText());
		GameScreen game = DifficultyTest.tapNewGame(midlet);
		assertEquals("Medium gives four lanes", 4, GameScreen.getLaneCount(game));

		// A tap 10 px in from the left and 20 px above the bottom edge brings the menu back
		// mid-round.
		Emulator.tap(midlet, 10, BarmanMidlet.getCanvas(midlet).getHeight() - 20);
		Emulator.waitFor("the menu shows", () -> Emulator.menuShown(midlet));
		tapHalf(midlet, level, true);
		Emulator.press(midlet, Canvas.RIGHT);
		// Three steps up from Medium still end at Hard, the ceiling.
		tapHalf(midlet, level, true);
		assertEquals("Level: Hard", level.getText());
		LabelWidget resume = Emulator.item(menu, "Resume");
		Emulator.tap(midlet, resume.getX() + resume.getWidth() / 2, resume.getY() + resume.getHeight() / 2);
		Emulator.waitForMenuActions();
		// The difficulty is read only when a new game starts.
		assertEquals("the running round keeps its lanes", 4, GameScreen.getLaneCount(game));

		Emulator.tap(midlet, 10, BarmanMidlet.getCanvas(midlet).getHeight() - 20);
		Emulator.waitFor("the menu shows", () -> Emulator.menuShown(midlet));
		tapHalf(midlet, level, false);
		tapHalf(midlet, level, false);
		assertEquals("Level: Easy", level.getText());
		DifficultyTest.tapNewGame(midlet);
		// The check reads the screen kept from the first new game, so it expects the new game to
		// run on that same GameScreen.
		assertEquals("Easy gives three lanes", 3, GameScreen.getLaneCount(game));
	}

	private static void tapHalf(BarmanMidlet midlet, LabelWidget item, boolean right)
	{
		// Taps at a quarter or three quarters of the label's width, halfway down; e.g. x 10 and
		// width 200 give 60 or 160.
		Emulator.tap(midlet, item.getX() + item.getWidth() * (right ? 3 : 1) / 4, item.getY() + item.getHeight() / 2);
	}
}
