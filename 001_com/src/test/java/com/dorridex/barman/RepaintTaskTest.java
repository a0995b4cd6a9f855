package com.dorridex.barman;

import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.device.DeviceFactory;

import unnamed.Game;
import unnamed.RenderThread;
import unnamed.RepaintTask;

/** The SDK's RepaintTask in edition 001, scheduled on a timer as the SDK schedules it. */
public class RepaintTaskTest
{
	/**
	 * Only the low 24 bits are compared, since shownPixel masks off the alpha byte.
	 */
	private static final int MARK = 0x2468AC;

	@Test
	public void theTaskRepaintsTheCanvasTheGameShows() throws Exception
	{
		BarmanMidlet midlet = Emulator.startAndGet(BehindCheckMidlet.class);
		Emulator.waitFor("the main menu shows", () -> BarmanMidlet.getRenderer(midlet).getItems().contains(BarmanMidlet.getMainMenu(midlet)));
		// What Game.checkLicense records at a user's start; the start behind the check skips that call.
		Game.licensee = midlet;

		// The game's renderer stops flushing, and the canvas' buffer gets a mark no frame has.
		RenderThread renderer = BarmanMidlet.getRenderer(midlet);
		renderer.pause();
		// The renderer's thread is a private field, read by reflection only to see its state.
		Field field = RenderThread.class.getDeclaredField("thread");
		field.setAccessible(true);
		Thread renderThread = (Thread) field.get(renderer);
		// The renderer must really be blocked before the mark is drawn, or its next frame could
		// paint over the mark and the result would depend on timing.
		Emulator.waitFor("the renderer waits", () -> renderThread.getState() == Thread.State.WAITING);
		Graphics graphics = BarmanMidlet.getCanvas(midlet).getGraphics();
		graphics.setColor(MARK);
		// 360x640 is the start screen size, so the mark covers the whole buffer.
		graphics.fillRect(0, 0, 360, 640);
		assertNotEquals("the screen does not show the mark yet", MARK, shownPixel());

		Timer sdkTimer = new Timer();
		// A delay of 0 runs the task once, straight away, on the timer's own thread.
		sdkTimer.schedule(new RepaintTask(), 0);
		Emulator.waitFor("the screen shows the canvas with the mark", () -> shownPixel() == MARK);
		// Cancelling ends the timer's thread, so it does not outlive the test.
		sdkTimer.cancel();
	}

	/** The colour the emulator's screen shows in its middle. */
	private static int shownPixel()
	{
		Image screen = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
		int[] argb = new int[1];
		// (180, 320) is the middle of the 360x640 screen.
		screen.getRGB(argb, 0, 1, 180, 320, 1, 1);
		return argb[0] & 0xFFFFFF;
	}
}
