package com.dorridex.barman;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.LevelConfig;
import unnamed.TextLabel;
import unnamed.Widget;

/**
 * Brings the real MIDlet into a fresh bar round the way a player does, and reads the round back
 * through the game's own accessors. The emulator keeps its record stores in memory here, so the
 * scores one run records are not seen by another.
 */
final class Play {
  /**
   * One MIDlet per test JVM, shared by every class that uses Play. Emulator.start launches a
   * separate one.
   */
  private static BarmanMidlet midlet;

  private Play() {
  }

  /** Starts the MIDlet once per test JVM and waits until it shows the menu or a round. */
  static BarmanMidlet start() {
    if (midlet == null) {
      // "--rms memory" keeps record stores in memory for this MIDlet only.
      Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice",
          "320", "240", "com.dorridex.barman.BarmanMidlet"});
      Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof BarmanMidlet, 10000);
      midlet = (BarmanMidlet) MIDletBridge.getCurrentMIDlet();
      Emulator.waitFor(() -> Emulator.menuShown(midlet), 20000);
    }
    return midlet;
  }

  /**
   * Goes back to the menu from whatever an earlier test left (a round, the high-score screen), then
   * taps New Game and waits until the round is running.
   */
  static GameEngine newGame(BarmanMidlet midlet) {
    GameEngine game = BarmanMidlet.getGame(midlet);
    if (!Emulator.menuShown(midlet)) {
      if (onStage(midlet, GameEngine.getBarman(game))) {
        // The Menu label is tapped only once the soft key is enabled and the round is not paused.
        Emulator.waitFor(() -> GameEngine.isSoftKeyEnabled(game) && !GameEngine.isPaused(game), 10000);
        tapMenuLabel(midlet);
      } else {
        // The high-score screen closes on FIRE.
        Emulator.press(midlet, Canvas.FIRE);
      }
      Emulator.waitFor(() -> Emulator.menuShown(midlet), 5000);
    }
    // New Game keeps id 1 even after Resume is added on top, so finding it by id works in both
    // menus.
    Emulator.tapItem(midlet, item(midlet, 1));
    Emulator.waitFor(() -> playing(midlet), 5000);
    return game;
  }

  /** The menu item with the given id (0 Resume, 1 New Game, ...), or null when it is not listed. */
  static TextLabel item(BarmanMidlet midlet, int id) {
    java.util.Vector items = BarmanMidlet.getMenuScreen(midlet).getItems();
    for (int i = 0; i < items.size(); i++) {
      if (((TextLabel) items.elementAt(i)).getId() == id) {
        return (TextLabel) items.elementAt(i);
      }
    }
    return null;
  }

  /** True while bar play or the coin game runs: its widgets are drawn and its tasks are not paused. */
  static boolean playing(BarmanMidlet midlet) {
    GameEngine game = BarmanMidlet.getGame(midlet);
    // The glass column stands for the coin game, and the barman stands for bar play.
    return !GameEngine.isPaused(game) && !Emulator.menuShown(midlet)
        && (onStage(midlet, GameEngine.getBarman(game)) || onStage(midlet, GameEngine.getGlassColumn(game)));
  }

  static boolean onStage(BarmanMidlet midlet, Widget widget) {
    return BarmanMidlet.getRenderer(midlet).getScreens().contains(widget);
  }

  /** True when the renderer draws a widget of the given class. */
  static boolean onStage(BarmanMidlet midlet, Class type) {
    java.util.Vector screens = BarmanMidlet.getRenderer(midlet).getScreens();
    // The renderer's monitor is held while stepping through its screens by index.
    synchronized (BarmanMidlet.getRenderer(midlet)) {
      for (int i = 0; i < screens.size(); i++) {
        if (type.isInstance(screens.elementAt(i))) {
          return true;
        }
      }
    }
    return false;
  }

  /** Taps the "Menu" label at the left of the status bar at the bottom of the screen. */
  static void tapMenuLabel(BarmanMidlet midlet) {
    // The tap lands 10 px from the left edge and 12 px above the bottom.
    Emulator.tap(midlet, 10, BarmanMidlet.getCanvas(midlet).getHeight() - 12);
  }

  /** The y of the middle of a lane's band. */
  static int laneMiddle(GameEngine game, int lane) {
    int count = GameEngine.getLaneCount(game);
    // Integer division: with height 240 and 4 lanes, lane 1 gives 1*240/4 + 240/4/2 = 60 + 30 =
    // 90.
    return lane * game.height / count + game.height / count / 2;
  }

  /** Presses UP or DOWN until the barman stands in the given lane. */
  static void moveTo(BarmanMidlet midlet, int lane) {
    GameEngine game = BarmanMidlet.getGame(midlet);
    // Every press must change the lane for these loops to end, so the target must be a lane the
    // barman can reach.
    while (GameEngine.getLane(game) < lane) {
      Emulator.press(midlet, Canvas.DOWN);
    }
    while (GameEngine.getLane(game) > lane) {
      Emulator.press(midlet, Canvas.UP);
    }
  }

  /** The first lane with a patron in it, or -1. */
  static int laneWithPatron(GameEngine game) {
    Lane[] lanes = GameEngine.getLanes(game);
    for (int i = 0; i < lanes.length; i++) {
      if (lanes[i].size() > 0) {
        return i;
      }
    }
    return -1;
  }

  /** The first lane without a patron, or -1. */
  static int laneWithoutPatron(GameEngine game) {
    Lane[] lanes = GameEngine.getLanes(game);
    for (int i = 0; i < lanes.length; i++) {
      if (lanes[i].size() == 0) {
        return i;
      }
    }
    return -1;
  }

  /** A value of a level as /levels.txt gives it, read with the game's own parser. */
  static int levelValue(int level, String key) {
    // The file is parsed again on every call.
    LevelConfig config = new LevelConfig(Play.class.getResourceAsStream("/levels.txt"), "[Level]");
    config.setLevel(level);
    return Integer.parseInt(config.getProperty(key));
  }

  static int levelCount() {
    return new LevelConfig(Play.class.getResourceAsStream("/levels.txt"), "[Level]").getLevelCount();
  }

  /** True if the condition stays false for the whole period (polled every 20 ms). */
  static boolean staysFalse(BooleanSupplier condition, long periodMs) {
    long end = System.currentTimeMillis() + periodMs;
    // Returns false at the first poll where the condition holds, and true only after the full
    // period passes without it.
    while (System.currentTimeMillis() < end) {
      if (condition.getAsBoolean()) {
        return false;
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    return true;
  }
}
