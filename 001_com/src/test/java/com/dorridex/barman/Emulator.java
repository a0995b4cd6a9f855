package com.dorridex.barman;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.LabelWidget;
import unnamed.MenuList;

/** Shared helpers for tests that run edition 001 under the headless MicroEmulator. */
final class Emulator
{
	/**
	 * The upper bound for every waitFor; it is reached only when a condition never holds.
	 */
	static final long TIMEOUT_MS = 20000;

	/** Starts the MIDlet class headless on a 360x640 screen, as a user starts it. */
	static void start(Class<?> midletClass)
	{
		// --resizableDevice 360 640 fixes the screen size that the layout tests count pixels on.
		Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "360", "640", midletClass.getName() });
	}

	/** Starts a MIDlet that stays up and returns it once it is the emulator's current MIDlet. */
	static <T> T startAndGet(Class<T> midletClass)
	{
		start(midletClass);
		waitFor(midletClass.getSimpleName() + " is the current MIDlet", () -> midletClass.isInstance(MIDletBridge.getCurrentMIDlet()));
		return midletClass.cast(MIDletBridge.getCurrentMIDlet());
	}

	/** Polls the condition every 10 ms until it holds; fails after TIMEOUT_MS. */
	static void waitFor(String what, BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		// The condition is checked before the first sleep, so one that already holds costs no
		// wait.
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				fail("timed out waiting until " + what);
			}
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				// Restores the interrupt flag that sleep cleared, then fails.
				Thread.currentThread().interrupt();
				fail("interrupted waiting until " + what);
			}
		}
	}

	/** True when the renderer paints an item of the given class. */
	static boolean painting(BarmanMidlet midlet, Class<?> itemClass)
	{
		Vector items = BarmanMidlet.getRenderer(midlet).getItems();
		// The walk holds the renderer's monitor, so an edit made under that monitor cannot land
		// between size() and elementAt().
		synchronized (BarmanMidlet.getRenderer(midlet))
		{
			for (int i = 0; i < items.size(); i++)
			{
				if (itemClass.isInstance(items.elementAt(i)))
				{
					return true;
				}
			}
		}
		return false;
	}

	/** The labels of the menu's items, top to bottom (MenuList has no item accessor). */
	static String[] labels(MenuList menu) throws ReflectiveOperationException
	{
		// Reflection on the private field, so its name must stay "items" in MenuList.
		Field field = MenuList.class.getDeclaredField("items");
		field.setAccessible(true);
		Vector items = (Vector) field.get(menu);
		// Locks the menu while reading, as painting locks the renderer.
		synchronized (menu)
		{
			String[] labels = new String[items.size()];
			for (int i = 0; i < labels.length; i++)
			{
				labels[i] = ((LabelWidget) items.elementAt(i)).getText();
			}
			return labels;
		}
	}

	/** Starts the game behind the licence check and returns it once the main menu shows. */
	static BarmanMidlet startToMenu()
	{
		// A MIDlet an earlier test of the class left running is not the one started here.
		Object earlier = MIDletBridge.getCurrentMIDlet();
		start(BehindCheckMidlet.class);
		waitFor("a new BehindCheckMidlet is the current MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof BehindCheckMidlet
				&& MIDletBridge.getCurrentMIDlet() != earlier);
		BarmanMidlet midlet = (BarmanMidlet) MIDletBridge.getCurrentMIDlet();
		waitFor("the main menu shows", () -> menuShown(midlet));
		return midlet;
	}

	/** True when the main menu is what the renderer paints. */
	static boolean menuShown(BarmanMidlet midlet)
	{
		return BarmanMidlet.getRenderer(midlet).getItems().contains(BarmanMidlet.getMainMenu(midlet));
	}

	/** A player presses and releases the key of the game action on the canvas. */
	static void press(BarmanMidlet midlet, int gameAction)
	{
		unnamed.MainCanvas canvas = BarmanMidlet.getCanvas(midlet);
		// Maps the game action to this canvas's key code, so tests do not depend on device key
		// codes.
		int keyCode = canvas.getKeyCode(gameAction);
		canvas.keyPressed(keyCode);
		canvas.keyReleased(keyCode);
	}

	/** A player taps the canvas at (x, y): pointer down and up at one point. */
	static void tap(BarmanMidlet midlet, int x, int y)
	{
		unnamed.MainCanvas canvas = BarmanMidlet.getCanvas(midlet);
		canvas.pointerPressed(x, y);
		canvas.pointerReleased(x, y);
	}

	/** The menu item with the given label (MenuList has no item accessor). */
	static LabelWidget item(MenuList menu, String label) throws ReflectiveOperationException
	{
		Field field = MenuList.class.getDeclaredField("items");
		field.setAccessible(true);
		Vector items = (Vector) field.get(menu);
		synchronized (menu)
		{
			for (int i = 0; i < items.size(); i++)
			{
				LabelWidget item = (LabelWidget) items.elementAt(i);
				if (item.getText().equals(label))
				{
					return item;
				}
			}
		}
		// fail throws; the return below is never reached.
		fail("no menu item " + label);
		return null;
	}

	/** Waits until every menu action thread has finished its work. */
	static void waitForMenuActions()
	{
		waitFor("the menu action is done", () -> {
			// 10 slots more than activeCount, which is only an estimate; enumerate drops threads
			// that do not fit.
			Thread[] threads = new Thread[Thread.activeCount() + 10];
			int count = Thread.enumerate(threads);
			for (int i = 0; i < count; i++)
			{
				// Any live MenuActionThread means a menu action is still running.
				if (threads[i] instanceof MenuActionThread && threads[i].isAlive())
				{
					return false;
				}
			}
			return true;
		});
	}

	/** FIRE on the selected "New Game" item of a fresh menu; returns the game once its round runs. */
	static GameScreen newGame(BarmanMidlet midlet)
	{
		// Valid only on a fresh menu, where New Game is the selected item.
		press(midlet, javax.microedition.lcdui.Canvas.FIRE);
		waitForMenuActions();
		GameScreen game = BarmanMidlet.getCurrentMenu(midlet);
		waitFor("the round runs", () -> !GameScreen.isPaused(game) && painting(midlet, AnimatedSprite.class));
		return game;
	}

	/** True once the MIDlet has been destroyed (its context is gone). */
	static boolean destroyed(BarmanMidlet midlet)
	{
		return MIDletBridge.getMIDletContext(midlet) == null;
	}

	/** Presses and releases the key on the canvas, as a player does. */
	static void pressKey(BarmanMidlet midlet, int keyCode)
	{
		BarmanMidlet.getCanvas(midlet).keyPressed(keyCode);
		BarmanMidlet.getCanvas(midlet).keyReleased(keyCode);
	}

	/** Taps the middle of the main menu's item with the label. */
	static void tapMenuItem(BarmanMidlet midlet, String label) throws ReflectiveOperationException
	{
		LabelWidget item = item(BarmanMidlet.getMainMenu(midlet), label);
		tap(midlet, item.getX() + item.getWidth() / 2, item.getY() + item.getHeight() / 2);
	}
}
