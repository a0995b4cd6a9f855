/*
 * Implements Storage to open URLs: clear opens the publisher URL, write opens the first line read
 * from the buffer. Any exception is swallowed.
 */
package com.dorridex.barman;

import java.io.ByteArrayInputStream;

import unnamed.ByteUtil;
import unnamed.Storage;


final class UrlLauncher implements Storage {
	private MenuActionThread owner;
	
	UrlLauncher(MenuActionThread owner)
	{
		this.owner = owner;
	}
	
	public final void clear() {
		try
		{
			// MIDP's platformRequest returns true when the MIDlet must exit before the request can
			// be handled, so only then does the app exit.
			if(!owner.midlet.platformRequest(BarmanMidlet.getPublisherUrl()))
			return;

			BarmanMidlet.exitApp(owner.midlet);
		}
		catch(Exception e)
		{
			return;
		}
	}

	public final void write(byte[] buffer) {
		try
		{
			if(!owner.midlet.platformRequest(ByteUtil.readLine(new ByteArrayInputStream(buffer, 0, buffer.length))))
			return;

			BarmanMidlet.exitApp(owner.midlet);
		}
		catch(Exception e)
		{
			return;
		}
	}
}
