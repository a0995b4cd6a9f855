/*
 * Raises the difficulty from the main menu, once by key and once by tap, then checks that the next
 * game has that many lanes; tapNewGame is package-visible so other tests can start a round the
 * same way.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.LabelWidget;
import unnamed.MenuList;

public class DifficultyTest
{
	@Test
	public void rightAndATapOnTheRightHalfRaiseTheLevelAndTheNextNewGameHasThatManyLanes() throws Exception
	{
		BarmanMidlet midlet = Emulator.startToMenu();
		MenuList menu = BarmanMidlet.getMainMenu(midlet);

		// DOWN moves the selection to the second item, the level row, and RIGHT then raises the
		// level one step.
		Emulator.press(midlet, Canvas.DOWN);
		Emulator.press(midlet, Canvas.RIGHT);
		assertEquals("Level: Medium", Emulator.labels(menu)[1]);

		LabelWidget level = Emulator.item(menu, "Level: Medium");
		// The tap lands at three quarters of the item's width, on its right half, which raises the
		// level again.
		Emulator.tap(midlet, level.getX() + level.getWidth() * 3 / 4, level.getY() + level.getHeight() / 2);
		assertEquals("Level: Hard", level.getText());

		GameScreen game = tapNewGame(midlet);
		assertEquals("Hard gives five lanes", 5, GameScreen.getLaneCount(game));
		assertEquals(5, GameScreen.getBars(game).length);
	}

	/** Taps "New Game" in the menu and returns the game once its round runs. */
	static GameScreen tapNewGame(BarmanMidlet midlet) throws Exception
	{
		LabelWidget newGame = Emulator.item(BarmanMidlet.getMainMenu(midlet), "New Game");
		Emulator.tap(midlet, newGame.getX() + newGame.getWidth() / 2, newGame.getY() + newGame.getHeight() / 2);
		// Menu actions run on MenuActionThread, so the current menu is read only after every such
		// thread has finished.
		Emulator.waitForMenuActions();
		GameScreen game = BarmanMidlet.getCurrentMenu(midlet);
		// A round counts as running once the game is unpaused and the renderer paints an
		// AnimatedSprite.
		Emulator.waitFor("the round runs", () -> !GameScreen.isPaused(game) && Emulator.painting(midlet, AnimatedSprite.class));
		return game;
	}
}
