package com.dorridex.barman;

import com.nokia.mid.ui.DeviceControl;

import java.util.TimerTask;

/**
 * Sets the display backlight to full each time the timer fires; how often is decided by the code
 * that schedules it.
 */
final class BacklightTask extends TimerTask
{
	BacklightTask(BarmanMidlet midlet)
	{
		super();
	}
	
	public final void run()
	{
		// light 0 is the display backlight, kept at full brightness
		try
        {
        	// Run again and again by the shared timer so the backlight never times out during
        	// play; failures on devices without this API are ignored.
        	DeviceControl.setLights(0, 100);
        }
        catch(Throwable e)
        {
        }
    }
}
