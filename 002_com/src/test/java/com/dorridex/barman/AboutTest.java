/*
 * Opens About from the real menu by tapping the item with id 5. The test then checks the screen's
 * text box: it starts at offset 0, and DOWN and UP each move the offset one line. FIRE closes the
 * screen, the menu shows again and the MIDlet drops its help-screen reference.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.ScrollableList;

public class AboutTest {
  @Test
  public void aboutTextScrollsWithKeysAndTheBarAndClosesToTheMenu() {
    BarmanMidlet midlet = Emulator.start();
    Emulator.waitFor(() -> Emulator.menuShown(midlet), 20000);
    Emulator.tapItem(midlet, HighScoreTest.item(midlet, 5));
    Emulator.waitFor(() -> BarmanMidlet.getHelpScreen(midlet) != null
        && BarmanMidlet.getKeyTarget(midlet) == BarmanMidlet.getHelpScreen(midlet), 5000);
    HelpScreen help = BarmanMidlet.getHelpScreen(midlet);
    // The screen must take the keys and also be on the renderer's list, which means it is both
    // shown and receiving input.
    assertTrue(BarmanMidlet.getRenderer(midlet).getScreens().contains(help));
    ScrollableList box = HelpScreen.getTextBox(help);
    // There must be more than one line for DOWN and the bar tap to be able to move the offset.
    assertTrue(ScrollableList.getLineCount(box) > 1);
    assertEquals(0, ScrollableList.getScrollOffset(box));

    Emulator.press(midlet, Canvas.DOWN);
    assertEquals(1, ScrollableList.getScrollOffset(box));
    Emulator.press(midlet, Canvas.UP);
    assertEquals(0, ScrollableList.getScrollOffset(box));
    // A tap on the scroll bar below its thumb steps one line down.
    Emulator.tap(midlet, box.getX() + box.getWidth() - 5, box.getY() + box.getHeight() - 3);
    assertEquals(1, ScrollableList.getScrollOffset(box));

    Emulator.press(midlet, Canvas.FIRE);
    Emulator.waitFor(() -> Emulator.menuShown(midlet), 5000);
    assertTrue(BarmanMidlet.getHelpScreen(midlet) == null);
  }
}
