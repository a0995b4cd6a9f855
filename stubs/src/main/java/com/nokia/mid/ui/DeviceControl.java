package com.nokia.mid.ui;

/**
 * Stand-in for the device API's backlight control. There is no device under the emulator:
 * the call only records the last level asked for, so the caller's code runs.
 */
public class DeviceControl
{
	public static int lastLights = -1;

	public static void setLights(int num, int level)
	{
		lastLights = level;
	}
}
