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
	static final long TIMEOUT_MS = 20000;

	/** Starts the MIDlet class headless on a 360x640 screen, as a user starts it. */
	static void start(Class<?> midletClass)
	{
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
				Thread.currentThread().interrupt();
				fail("interrupted waiting until " + what);
			}
		}
	}

	/** True when the renderer paints an item of the given class. */
	static boolean painting(BarmanMidlet midlet, Class<?> itemClass)
	{
		Vector items = BarmanMidlet.getRenderer(midlet).getItems();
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
		Field field = MenuList.class.getDeclaredField("items");
		field.setAccessible(true);
		Vector items = (Vector) field.get(menu);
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

	/** True when the renderer paints the main menu. */
	static boolean showsMainMenu(BarmanMidlet midlet)
	{
		return BarmanMidlet.getRenderer(midlet).getItems().contains(BarmanMidlet.getMainMenu(midlet));
	}

	/** Presses and releases the key on the canvas, as a player does. */
	static void pressKey(BarmanMidlet midlet, int keyCode)
	{
		BarmanMidlet.getCanvas(midlet).keyPressed(keyCode);
		BarmanMidlet.getCanvas(midlet).keyReleased(keyCode);
	}

	/** Presses and releases the key the canvas maps to the game action. */
	static void pressAction(BarmanMidlet midlet, int gameAction)
	{
		pressKey(midlet, BarmanMidlet.getCanvas(midlet).getKeyCode(gameAction));
	}

	/** Taps the canvas at x, y: pointer pressed, then released at the same place. */
	static void tapAt(BarmanMidlet midlet, int x, int y)
	{
		BarmanMidlet.getCanvas(midlet).pointerPressed(x, y);
		BarmanMidlet.getCanvas(midlet).pointerReleased(x, y);
	}

	/** The main menu's item with the label (MenuList has no item accessor). */
	static LabelWidget menuItem(BarmanMidlet midlet, String label) throws ReflectiveOperationException
	{
		Field field = MenuList.class.getDeclaredField("items");
		field.setAccessible(true);
		Vector items = (Vector) field.get(BarmanMidlet.getMainMenu(midlet));
		synchronized (BarmanMidlet.getMainMenu(midlet))
		{
			for (int i = 0; i < items.size(); i++)
			{
				if (((LabelWidget) items.elementAt(i)).getText().equals(label))
				{
					return (LabelWidget) items.elementAt(i);
				}
			}
		}
		fail("no menu item " + label);
		return null;
	}

	/** Taps the middle of the main menu's item with the label. */
	static void tapMenuItem(BarmanMidlet midlet, String label) throws ReflectiveOperationException
	{
		LabelWidget item = menuItem(midlet, label);
		tapAt(midlet, item.getX() + item.getWidth() / 2, item.getY() + item.getHeight() / 2);
	}
}
