/*
 * Starts the game in the emulator, taps the seventh menu item and checks that the MIDlet ended,
 * its renderer went inactive and its timer was cancelled.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Renderer;

public class QuitTest {
  @Test
  public void quitStopsTheTimerAndTheRendererAndEndsTheMidlet() {
    BarmanMidlet midlet = Emulator.start();
    Emulator.waitFor(() -> Emulator.menuShown(midlet), 20000);
    Emulator.tapItem(midlet, HighScoreTest.item(midlet, 6));
    Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 5000);

    assertFalse(Renderer.isActive(BarmanMidlet.getRenderer(midlet)));
    Timer timer = BarmanMidlet.getTimer(midlet);
    // java.util.Timer.schedule throws IllegalStateException once the timer has been cancelled, so
    // the throw proves the cancel.
    assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
      public void run() {
      }
    }, 0));
  }
}
