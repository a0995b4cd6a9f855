package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the licence/ad SDK that edition 001 calls (outside code, not part of the game).
 * Only the members 001 calls are here. The licence, trial and score checks (checkLicense,
 * validate, verify) always refuse: they return a non-zero answer and nothing changes that.
 * request performs the HTTP GET it is given through javax.microedition.io.Connector and returns
 * the body.
 */
public class Game
{
	/** Answer of every licence, trial and score check: refused. */
	private static final int REFUSED = 1;

	public static int mode;
	public static int transport;
	public static int syncCount;
	public static boolean online;
	public static boolean metered;
	public static boolean verbose;
	public static boolean hasLocal;
	public static boolean taskDone;
	public static ServerApi server = new ServerApi();

	public static String pathSuffixA = "";
	public static String pathSuffixB = "";
	public static String clientId = "";
	public static String screenW = "";
	public static String screenH = "";
	public static String locale = "";

	/** The id passed to the last finishTask call, -1 before any. */
	public static int finishedTask = -1;

	/** The MIDlet that last asked for its licence, and how many times one was asked. */
	public static MIDlet licensee;
	public static int licenceChecks;
	/** Set by shutdown, cleared by the next licence check. */
	public static boolean shutDown;

	/** Remembers the MIDlet for currentCanvas and refuses the licence. */
	public static int checkLicense(MIDlet caller)
	{
		licensee = caller;
		licenceChecks++;
		shutDown = false;
		return REFUSED;
	}

	/** Upgrade/trial check at a level; refuses. */
	public static int validate(int percent, int score, int level)
	{
		return REFUSED;
	}

	/** Score check at the end of a game; refuses. */
	public static int verify(int percent, int score, int level)
	{
		return REFUSED;
	}

	/** Ends the SDK session. */
	public static void shutdown()
	{
		shutDown = true;
	}

	/** The displayable the MIDlet shows, or null before checkLicense or after shutdown. */
	public static Object currentCanvas()
	{
		return licensee == null || shutDown ? null : Display.getDisplay(licensee).getCurrent();
	}

	/** Copies the current screen size and locale into screenW, screenH and locale. */
	public static void refreshParams()
	{
		Object canvas = currentCanvas();
		if (canvas instanceof javax.microedition.lcdui.Displayable)
		{
			screenW = String.valueOf(((javax.microedition.lcdui.Displayable) canvas).getWidth());
			screenH = String.valueOf(((javax.microedition.lcdui.Displayable) canvas).getHeight());
		}
		String platformLocale = System.getProperty("microedition.locale");
		locale = platformLocale == null ? "" : platformLocale;
	}

	/**
	 * GETs url with params (name, value, name, value ...) as its query and returns the body, or
	 * null when the request fails or the answer is not 200. Callers pass false for the flag.
	 */
	public static byte[] request(String url, String[] params, boolean post)
	{
		StringBuffer address = new StringBuffer(url);
		for (int i = 0; params != null && i + 1 < params.length; i += 2)
		{
			address.append(i == 0 && url.indexOf('?') < 0 ? '?' : '&');
			address.append(encode(params[i])).append('=').append(encode(params[i + 1]));
		}

		HttpConnection connection = null;
		InputStream in = null;
		try
		{
			connection = (HttpConnection) Connector.open(address.toString());
			connection.setRequestMethod(HttpConnection.GET);
			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
			{
				return null;
			}
			in = connection.openInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1)
			{
				body.write(buffer, 0, read);
			}
			return body.toByteArray();
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			try
			{
				if (in != null) in.close();
				if (connection != null) connection.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	/** Records which task finished. */
	public static void finishTask(int id)
	{
		finishedTask = id;
	}

	private static String encode(String value)
	{
		if (value == null)
		{
			return "";
		}
		StringBuffer out = new StringBuffer();
		byte[] bytes;
		try
		{
			bytes = value.getBytes("UTF-8");
		}
		catch (IOException e)
		{
			bytes = value.getBytes();
		}
		for (int i = 0; i < bytes.length; i++)
		{
			int b = bytes[i] & 0xff;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '-' || b == '.' || b == '_')
			{
				out.append((char) b);
			}
			else
			{
				out.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
			}
		}
		return out.toString();
	}
}
