package com.dorridex.barman;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the real MIDlet under the headless MicroEmulator at 320x240 and waits on conditions. */
final class Emulator {
  static BarmanMidlet start() {
    // Record stores here are not kept in memory, so scores saved by one MIDlet survive a restart.
    // Any size other than 320x240 brings up the resolution warning.
    Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "320", "240",
        "com.dorridex.barman.BarmanMidlet"});
    // Headless.main can return before the MIDlet is current, so this waits until it is.
    waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof BarmanMidlet, 10000);
    return (BarmanMidlet) MIDletBridge.getCurrentMIDlet();
  }

  /** True once the main menu is the only thing the renderer paints on the shown canvas. */
  static boolean menuShown(BarmanMidlet midlet) {
    return Display.getDisplay(midlet).getCurrent() == BarmanMidlet.getCanvas(midlet)
        && BarmanMidlet.getMenuScreen(midlet) != null
        && BarmanMidlet.getRenderer(midlet).getScreens().contains(BarmanMidlet.getMenuScreen(midlet));
  }

  /** Polls every 20 ms; fails the test when the condition is still false after timeoutMs. */
  static void waitFor(BooleanSupplier condition, long timeoutMs) {
    // The condition is tested before the clock, so a condition that is already true passes even
    // with a timeout of 0.
    long end = System.currentTimeMillis() + timeoutMs;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("condition not met within " + timeoutMs + " ms");
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        // An interrupt fails the test instead of ending the wait early.
        throw new AssertionError(e);
      }
    }
  }

  /** Presses and releases the key the canvas maps to the given game action, as a player does. */
  static void press(BarmanMidlet midlet, int gameAction) {
    hold(midlet, gameAction);
    release(midlet, gameAction);
  }

  /** Puts a finger on the key of the given game action and keeps it there. */
  static void hold(BarmanMidlet midlet, int gameAction) {
    unnamed.GameCanvas canvas = BarmanMidlet.getCanvas(midlet);
    // The key code comes from the canvas's own mapping of the game action, so the emulated
    // device's keys are used.
    canvas.keyPressed(canvas.getKeyCode(gameAction));
  }

  /** Lifts the finger from the key of the given game action. */
  static void release(BarmanMidlet midlet, int gameAction) {
    unnamed.GameCanvas canvas = BarmanMidlet.getCanvas(midlet);
    canvas.keyReleased(canvas.getKeyCode(gameAction));
  }

  /** Touches the canvas at (x, y) and lifts the finger there. */
  static void tap(BarmanMidlet midlet, int x, int y) {
    BarmanMidlet.getCanvas(midlet).pointerPressed(x, y);
    BarmanMidlet.getCanvas(midlet).pointerReleased(x, y);
  }

  /** Taps the middle of a menu item, as a finger on the touch screen does. */
  static void tapItem(BarmanMidlet midlet, unnamed.TextLabel item) {
    tap(midlet, item.getX() + item.getWidth() / 2, item.getY() + item.getHeight() / 2);
  }

  /**
   * Starts the MIDlet class again in the emulator that is already running, as a user does after
   * quitting; the emulator keeps its record stores, so what the last run saved is still there.
   */
  static BarmanMidlet restart(BarmanMidlet old) {
    ((org.microemu.app.Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
    // The old instance is also a BarmanMidlet, so only a different instance counts as the restart.
    waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof BarmanMidlet
        && MIDletBridge.getCurrentMIDlet() != old, 10000);
    return (BarmanMidlet) MIDletBridge.getCurrentMIDlet();
  }
}
