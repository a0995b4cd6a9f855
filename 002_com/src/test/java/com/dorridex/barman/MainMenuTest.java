/*
 * Starts the MIDlet and waits through startup for the main menu. It then checks the six labels'
 * texts and ids 1 to 6 in order. The second and third labels must equal the MIDlet's own music and
 * sound items.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import unnamed.TextLabel;

public class MainMenuTest {
  @Test
  public void splashScreensLeadToTheMainMenuWithSixItems() {
    BarmanMidlet midlet = Emulator.start();
    // StartupTask sets the menu-pending flag and shows the menu about 4 s after startApp.
    Emulator.waitFor(() -> Emulator.menuShown(midlet), 20000);
    assertTrue(BarmanMidlet.isActive(midlet));

    Vector items = BarmanMidlet.getMenuScreen(midlet).getItems();
    String[] texts = new String[items.size()];
    int[] ids = new int[items.size()];
    // Texts and ids are gathered into arrays, so each assertArrayEquals reports the whole list
    // when one entry differs.
    for (int i = 0; i < items.size(); i++) {
      texts[i] = ((TextLabel) items.elementAt(i)).getText();
      ids[i] = ((TextLabel) items.elementAt(i)).getId();
    }
    assertArrayEquals(new String[] {"New Game", "Music: On", "Sound Effects: On", "High Score",
        "About", "Quit"}, texts);
    assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6}, ids);
    assertEquals(BarmanMidlet.getMusicItem(midlet), items.elementAt(1));
    assertEquals(BarmanMidlet.getSoundItem(midlet), items.elementAt(2));
  }
}
