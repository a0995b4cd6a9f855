/*
 * Checks rules without the emulator screen. These are where a new high score lands in the
 * three-row table, how a menu centres its items and moves them with itself, that a release on an
 * emptied menu is ignored, and which key codes count as navigation.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.LabelWidget;
import unnamed.MenuList;
import unnamed.Pair;
import unnamed.Utils;

/** The rules the High Score, About and menu screens rest on. */
public class MenuScreenRulesTest
{
	/**
	 * Reads exactly three rows, the table size these tests expect.
	 */
	private static String rows(HighScores scores)
	{
		StringBuffer rows = new StringBuffer();
		for (int i = 0; i < 3; i++)
		{
			rows.append(scores.getScores()[i].getFirst()).append('/').append(scores.getScores()[i].getSecond()).append(' ');
		}
		return rows.toString().trim();
	}

	@Test
	public void aNewScoreGoesAboveTheFirstRowWhoseLevelAndScoreItBothReaches()
	{
		HighScores scores = new HighScores();
		assertEquals("0/0 0/0 0/0", rows(scores));
		scores.addScore(new Pair("3", "100"));
		assertEquals("3/100 0/0 0/0", rows(scores));
		scores.addScore(new Pair("3", "100"));
		assertEquals("an equal score goes above", "3/100 3/100 0/0", rows(scores));
		// 5/90 reaches neither 3/100 row on score, but it does reach the empty 0/0 row, so it
		// takes the third place.
		scores.addScore(new Pair("5", "90"));
		assertEquals("a higher level with a lower score does not pass a row", "3/100 3/100 5/90", rows(scores));
		// 2/500 has a level below 3 and 5, so it reaches no row, and the full table keeps it out.
		scores.addScore(new Pair("2", "500"));
		assertEquals("a higher score at a lower level goes nowhere once every row is above it", "3/100 3/100 5/90", rows(scores));
		// 6/120 reaches 3/100 on both level and score, so it goes on top and 5/90 falls off the
		// end.
		scores.addScore(new Pair("6", "120"));
		assertEquals("the last row drops out", "6/120 3/100 3/100", rows(scores));
	}

	/** A 360x640 menu with three items 36 px high, 3 px apart. */
	private static MenuList menu(LabelWidget[] items)
	{
		// Each item gets height 36 and width 0; setItems runs after the sizes are set, so the
		// layout uses them.
		MenuList menu = new MenuList();
		menu.setItemGap(3);
		menu.setSize(360, 640);
		for (int i = 0; i < items.length; i++)
		{
			items[i] = new LabelWidget(i, "item " + i);
			items[i].setSize(0, 36);
		}
		menu.setItems(items);
		return menu;
	}

	@Test
	public void theItemsAreCentredInTheMenu()
	{
		LabelWidget[] items = new LabelWidget[3];
		menu(items);
		// 320 - (3 * 36 + 2 gaps of 3 + 2 per item) / 2
		assertEquals(260, items[0].getY());
		// The next item is one height plus one gap lower: 260 + 36 + 3 = 299.
		assertEquals(299, items[1].getY());
	}

	@Test
	public void theItemsMoveWithTheMenu()
	{
		LabelWidget[] items = new LabelWidget[3];
		menu(items).setPosition(50, 100);
		assertEquals(240, items[0].getX());
		// The centred y of 260 plus the menu's y offset of 100 gives 360.
		assertEquals(360, items[0].getY());
	}

	@Test
	public void aReleaseOnAMenuWhoseItemsWereClearedIsIgnored()
	{
		MenuList menu = menu(new LabelWidget[3]);
		menu.setItems(new LabelWidget[0]);
		// (180, 320) is the middle of the menu, where an item stood before clearing; the test
		// passes if no exception is thrown.
		menu.pointerReleased(180, 320);
	}

	@Test
	public void theNavigationKeysAreTheBackCancelAndConfirmCodesOnly()
	{
		// 8, 27 and 10 are the ASCII backspace, escape and line feed codes. Among the rejected
		// ones, 35, 42, 48 and 53 are MIDP's pound, star, 0 and 5 key codes.
		int[] navigation = { -16, -8, 8, 27, -203, -22, -7, 10 };
		for (int i = 0; i < navigation.length; i++)
		{
			assertTrue(navigation[i] + " is a navigation key", Utils.isNavigationKey(navigation[i]));
		}
		int[] others = { -1, -2, -3, -4, -5, -6, 0, 35, 42, 48, 53 };
		for (int i = 0; i < others.length; i++)
		{
			assertFalse(others[i] + " is not a navigation key", Utils.isNavigationKey(others[i]));
		}
	}
}
