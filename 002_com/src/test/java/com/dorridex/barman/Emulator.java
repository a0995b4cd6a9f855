package com.dorridex.barman;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the real MIDlet under the headless MicroEmulator at 320x240 and waits on conditions. */
final class Emulator {
  static BarmanMidlet start() {
    Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "320", "240",
        "com.dorridex.barman.BarmanMidlet"});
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
    long end = System.currentTimeMillis() + timeoutMs;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("condition not met within " + timeoutMs + " ms");
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
