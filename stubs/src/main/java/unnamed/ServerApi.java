package unnamed;

import java.util.Vector;

/**
 * Stand-in for the ad server part of the licence/ad SDK that edition 001's SyncTask calls
 * (outside code, not part of the game). Only the members 001 calls are here. The response
 * "decoders" hand the bytes on unchanged; results and parts are kept so a caller can read them
 * back.
 */
public class ServerApi
{
	public static String[] defaultKeys = { "0", "0" };
	public static String[] sysKeys = { "" };
	public static String serverUrl = "";
	public static String fallbackUrl = "";
	public static boolean busy;

	/** Results stored by slot (SyncTask uses slots 6 to 9). */
	public final String[] results = new String[10];
	/** The last parts stored with storeParts. */
	public Vector storedParts;
	/** Parts sent per index (0 to 3), in the order they were sent. */
	public final Vector[] sentParts = new Vector[4];

	/** Starts a new server session: forgets the parts sent so far. */
	public static void resetState()
	{
		ServerApi server = Game.server;
		if (server != null)
		{
			for (int i = 0; i < server.sentParts.length; i++)
			{
				server.sentParts[i] = null;
			}
		}
	}

	/** Hands the bytes on unchanged. */
	public static byte[] decode(byte[] response, String key)
	{
		return response;
	}

	/** Hands the bytes on unchanged. */
	public byte[] decodeWith(byte[] response, String key)
	{
		return response;
	}

	/** A response is usable when it holds more than white space. */
	public boolean checkResponse(String response, boolean list, boolean strict)
	{
		return response != null && response.trim().length() > 0;
	}

	/** Keeps result in its slot. */
	public void storeResult(boolean now, String result, int slot)
	{
		results[slot] = result;
	}

	public void storeParts(Vector parts, boolean now)
	{
		storedParts = parts;
	}

	/** Adds the parts to those sent for index; the first part of an index starts a new list. */
	public void sendPart(boolean now, int index, boolean first, Vector parts)
	{
		if (first || sentParts[index] == null)
		{
			sentParts[index] = new Vector();
		}
		for (int i = 0; i < parts.size(); i++)
		{
			sentParts[index].addElement(parts.elementAt(i));
		}
	}
}
