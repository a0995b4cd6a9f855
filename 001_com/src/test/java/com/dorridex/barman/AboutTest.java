/*
 * Tests the About screen of one game, started behind the licence check through BehindCheckMidlet
 * and shared by every test in the class. They drive it as a player would, with key presses and
 * taps that Emulator sends to the canvas, and they read the text box's state through TextListBox's
 * static accessors. JUnit does not fix the order of the tests, so each one opens About from the
 * main menu and ends by closing it and waiting for the menu to return.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.TextListBox;

public class AboutTest
{
	private static BarmanMidlet midlet;

	@BeforeClass
	public static void startBehindTheCheck()
	{
		// A single MIDlet is started for the whole class, so each test relies on the previous one
		// having left the main menu showing.
		midlet = Emulator.startAndGet(BehindCheckMidlet.class);
	}

	private static AboutScreen openAbout() throws Exception
	{
		// The wait comes before the tap because a previous step may have just closed About, and
		// the menu can take a moment to reappear.
		Emulator.waitFor("the main menu shows", () -> Emulator.menuShown(midlet));
		Emulator.tapMenuItem(midlet, "About");
		Emulator.waitFor("the About screen shows", () -> Emulator.painting(midlet, AboutScreen.class));
		return BarmanMidlet.getAboutScreen(midlet);
	}

	private static void waitForTheMenu()
	{
		// Both conditions are required: the menu must be painted and the midlet must have dropped
		// its About screen, so the next openAbout cannot pick up the closed one.
		Emulator.waitFor("the main menu is back", () -> Emulator.menuShown(midlet) && BarmanMidlet.getAboutScreen(midlet) == null);
	}

	@Test
	public void aboutShowsTheInstructionsAndFireANavigationKeyOrTheCloseIconReturnToTheMenu() throws Exception
	{
		TextListBox text = AboutScreen.getTextBox(openAbout());
		int lines = TextListBox.getLineCount(text);
		assertTrue("the instructions are set, " + lines + " lines, and fit the box on 360x640", lines > 1 && lines <= TextListBox.getVisibleLines(text));
		// DOWN and RIGHT would scroll by a line and a page if the text overflowed, so a top line
		// still at 0 shows that they did nothing.
		Emulator.press(midlet, Canvas.DOWN);
		Emulator.press(midlet, Canvas.RIGHT);
		assertEquals("text that fits does not scroll", 0, TextListBox.getTopLine(text));
		Emulator.press(midlet, Canvas.FIRE);
		waitForTheMenu();

		openAbout();
		// The raw key code -7 is sent without mapping it to a game action; the test expects it to
		// close About.
		Emulator.pressKey(midlet, -7);
		waitForTheMenu();

		AboutScreen about = openAbout();
		// This taps 10 px in from the right edge and 10 px down, where the test name places the
		// close icon.
		Emulator.tap(midlet, about.getWidth() - 10, 10);
		waitForTheMenu();
	}

	/** Opens About laid out 160 px high, where the instructions overflow the box. */
	private static TextListBox openShortAbout() throws Exception
	{
		AboutScreen about = openAbout();
		// Setting a 160 px height and then calling reloadImages lays the screen out again, and the
		// instructions then overflow the box.
		about.setSize(about.getWidth(), 160);
		about.reloadImages();
		return AboutScreen.getTextBox(about);
	}

	@Test
	public void textSetAgainWhereItFitsShowsFromItsFirstLine() throws Exception
	{
		TextListBox text = openShortAbout();
		Emulator.press(midlet, Canvas.RIGHT);
		Emulator.press(midlet, Canvas.RIGHT);
		assertTrue(TextListBox.getTopLine(text) > 0);
		AboutScreen about = BarmanMidlet.getAboutScreen(midlet);
		// Restoring the canvas height and laying out again makes the text fit once more, so the
		// top line must reset to 0.
		about.setSize(about.getWidth(), BarmanMidlet.getCanvas(midlet).getHeight());
		about.reloadImages();
		assertEquals(0, TextListBox.getTopLine(text));
		Emulator.press(midlet, Canvas.FIRE);
		waitForTheMenu();
	}

	@Test
	public void draggingTheThumbPastTheEndOfTheBarStopsAtTheLastPage() throws Exception
	{
		TextListBox text = openShortAbout();
		// The last page's top line is the line count minus the visible lines; for example, 20
		// lines with 6 visible gives 14.
		int last = TextListBox.getLineCount(text) - TextListBox.getVisibleLines(text);
		int barX = text.getX() + text.getWidth() - 8;
		// the box itself, as the pointer leaves it below
		text.pointerPressed(barX, text.getY() + 4);
		// The drag ends 40 px below the box, and the top line must stop at the last page rather
		// than pass it.
		text.pointerDragged(barX, text.getY() + text.getHeight() + 40);
		text.pointerReleased(barX, text.getY() + text.getHeight() + 40);
		assertEquals(last, TextListBox.getTopLine(text));
		Emulator.press(midlet, Canvas.FIRE);
		waitForTheMenu();
	}

	@Test
	public void theTextScrollsByLineAndPageWithKeysAndWithTheScrollBarWhenItDoesNotFit() throws Exception
	{
		AboutScreen about = openAbout();
		// the screen laid out 160 px high (wide enough for its credit lines), so the instructions overflow the box
		about.setSize(about.getWidth(), 160);
		about.reloadImages();
		TextListBox text = AboutScreen.getTextBox(about);
		int page = TextListBox.getVisibleLines(text);
		int last = TextListBox.getLineCount(text) - page;
		// last > page + 1 keeps every expected top line below valid. For example, page 5 and last
		// 8: DOWN gives 1, RIGHT gives 6, RIGHT clamps to 8, LEFT gives 3, UP gives 2, and the
		// repeat gives 1.
		assertTrue(page + " lines visible of " + TextListBox.getLineCount(text), last > page + 1);

		Emulator.press(midlet, Canvas.DOWN);
		assertEquals("DOWN scrolls a line", 1, TextListBox.getTopLine(text));
		Emulator.press(midlet, Canvas.RIGHT);
		assertEquals("RIGHT scrolls a page", 1 + page, TextListBox.getTopLine(text));
		Emulator.press(midlet, Canvas.RIGHT);
		assertEquals("no further than the last page", last, TextListBox.getTopLine(text));
		Emulator.press(midlet, Canvas.LEFT);
		assertEquals("LEFT scrolls a page back", last - page, TextListBox.getTopLine(text));
		Emulator.press(midlet, Canvas.UP);
		assertEquals("UP scrolls a line back", last - page - 1, TextListBox.getTopLine(text));
		// keyRepeated is called directly with UP's key code to imitate a held key.
		BarmanMidlet.getCanvas(midlet).keyRepeated(BarmanMidlet.getCanvas(midlet).getKeyCode(Canvas.UP));
		assertEquals("a held key repeats", last - page - 2, TextListBox.getTopLine(text));

		int barX = text.getX() + text.getWidth() - 8;
		int top = TextListBox.getTopLine(text);
		// The tap lands on the bar 6 px above the box's bottom, below the thumb, which sits near
		// the top this far up the text.
		Emulator.tap(midlet, barX, text.getY() + text.getHeight() - 6);
		assertEquals("a tap on the bar below the thumb scrolls a line", top + 1, TextListBox.getTopLine(text));
		Emulator.tap(midlet, barX, text.getY() + 3);
		assertEquals("a tap on the bar above the thumb scrolls a line back", top, TextListBox.getTopLine(text));

		// Two page steps back from a top line at most a page or two from the start clamp at 0.
		Emulator.press(midlet, Canvas.LEFT);
		Emulator.press(midlet, Canvas.LEFT);
		assertEquals(0, TextListBox.getTopLine(text));
		// These calls go through the canvas and stay inside the box, from 4 px below its top to 4
		// px above its bottom.
		BarmanMidlet.getCanvas(midlet).pointerPressed(barX, text.getY() + 4);
		BarmanMidlet.getCanvas(midlet).pointerDragged(barX, text.getY() + text.getHeight() - 4);
		BarmanMidlet.getCanvas(midlet).pointerReleased(barX, text.getY() + text.getHeight() - 4);
		assertEquals("dragging the thumb to the bottom shows the last page", last, TextListBox.getTopLine(text));

		Emulator.press(midlet, Canvas.FIRE);
		waitForTheMenu();
	}
}
