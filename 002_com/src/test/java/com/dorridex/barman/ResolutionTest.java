/*
 * Resizes the canvas to 240x320 and checks that the unsupported-resolution screen replaces the
 * menu and takes no key or pointer input. It then resizes back to the 320x240 start size and
 * checks that the menu returns with key focus.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.TextLabel;

public class ResolutionTest {
  @Test
  public void anotherSizeShowsTheWarningAndCutsInputTheStartSizeBringsTheMenuBack() {
    BarmanMidlet midlet = Emulator.start();
    Emulator.waitFor(() -> Emulator.menuShown(midlet), 20000);
    TextLabel newGame = HighScoreTest.item(midlet, 1);
    // The centre of New Game is taken before the resize, so the later tap lands where the item
    // stood.
    int x = newGame.getX() + newGame.getWidth() / 2;
    int y = newGame.getY() + newGame.getHeight() / 2;

    BarmanMidlet.getCanvas(midlet).sizeChanged(240, 320);
    assertTrue(BarmanMidlet.getRenderer(midlet).getScreens().elementAt(0)
        instanceof UnsupportedResolutionScreen);
    assertNull(BarmanMidlet.getKeyTarget(midlet));
    assertNull(BarmanMidlet.getPointerTarget(midlet));
    // A tap where New Game was reaches nothing.
    Emulator.tap(midlet, x, y);
    assertTrue(BarmanMidlet.getRenderer(midlet).getScreens().elementAt(0)
        instanceof UnsupportedResolutionScreen);

    BarmanMidlet.getCanvas(midlet).sizeChanged(320, 240);
    assertTrue(Emulator.menuShown(midlet));
    assertTrue(BarmanMidlet.getKeyTarget(midlet) == BarmanMidlet.getMenuScreen(midlet));
  }
}
