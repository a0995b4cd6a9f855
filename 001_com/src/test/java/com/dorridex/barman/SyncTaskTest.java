package com.dorridex.barman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import unnamed.Game;
import unnamed.ServerApi;
import unnamed.SyncTask;

/**
 * The SDK's SyncTask in edition 001, run as the SDK runs it: the SDK's statics and SyncTask's
 * public statics are set, then the task runs on its own thread. The ad server is a loopback HTTP
 * server; the SDK stand-in's Game.request carries the requests to it.
 */
public class SyncTaskTest
{
	private static HttpServer adServer;
	/**
	 * Requests are recorded on the server's threads and read on the test thread, always under this
	 * list's lock.
	 */
	private static final List<String> requests = new ArrayList<String>();
	/**
	 * Guarded by the requests lock, the same lock the handler reads it under.
	 */
	private static boolean failing;

	@BeforeClass
	public static void startTheAdServer() throws IOException
	{
		// Port 0 lets the system pick a free port on the loopback address.
		adServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		adServer.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			int status;
			synchronized (requests)
			{
				requests.add(exchange.getRequestURI().getPath() + "?" + query);
				status = failing ? 500 : 200;
			}
			// The answer names the request it answers: its path and its "oi" (or item "in") value.
			byte[] body = (exchange.getRequestURI().getPath() + " " + value(query, query.contains("oi=") ? "oi" : "in")).getBytes("UTF-8");
			// The exact length is sent, so the client reads the whole body and then sees the end.
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		adServer.start();
	}

	@AfterClass
	public static void stopTheAdServer()
	{
		// The server stops without waiting for open exchanges to finish.
		adServer.stop(0);
	}

	/** What the SDK sets before it runs a pass: a mode 1 pass, online, through its own server. */
	@Before
	public void setUpThePassAsTheSdkDoes()
	{
		synchronized (requests)
		{
			// Each test starts with an empty log and a server that answers 200.
			requests.clear();
			failing = false;
		}
		Game.server = new ServerApi();
		Game.mode = 1;
		Game.online = true;
		Game.metered = false;
		Game.hasLocal = false;
		Game.verbose = false;
		Game.transport = 1;
		// finishedTask is reset to -1 so the wait in runAsTheSdkDoes cannot be met by an earlier
		// pass.
		Game.taskDone = false;
		Game.finishedTask = -1;
		Game.pathSuffixA = "/ads";
		Game.pathSuffixB = "/item";
		// The "/sdk" prefix shows up in every path the server logs.
		ServerApi.serverUrl = "http://" + adServer.getAddress().getAddress().getHostAddress() + ":" + adServer.getAddress().getPort() + "/sdk";
		// busy is set beforehand so each test can see the pass clear it.
		ServerApi.busy = true;
		// Slot 6 holds the number of rows to send, and "0" means none.
		SyncTask.appId = new String[] { "42", null, null, null, null, null, "0", null };
		SyncTask.itemIds = new String[0];
		SyncTask.itemRows = new Vector[0];
	}

	@Test
	public void aPassFetchesEachAnswerFromTheServerStoresItInItsSlotAndFinishes()
	{
		runAsTheSdkDoes();

		// The request with oi -1 comes first, and the answers land in slots 8 and 7.
		assertEquals(Arrays.asList("/sdk/ads -1", "/sdk/ads 0"), requestsByOi());
		assertEquals("/sdk/ads -1", Game.server.results[8]);
		assertEquals("/sdk/ads 0", Game.server.results[7]);
		assertFalse(ServerApi.busy);
	}

	// The rules a pass rests on.

	@Test
	public void whenTheRequestsFailTheSlotsAreEmptiedAndThePassStillFinishes()
	{
		// Earlier answers are preset so the test can see them replaced.
		Game.server.results[8] = "earlier answer";
		Game.server.results[7] = "earlier answer";
		synchronized (requests)
		{
			failing = true;
		}

		runAsTheSdkDoes();

		// The second request is still made after the first fails.
		assertEquals(2, requests().size());
		// A failed request leaves "" in its slot, not the earlier answer.
		assertEquals("", Game.server.results[8]);
		assertEquals("", Game.server.results[7]);
		assertFalse(ServerApi.busy);
	}

	@Test
	public void whenThePassThrowsItStillClearsBusyAndFinishes()
	{
		// The SDK has not said how many rows to send: sending the first answer's parts throws.
		SyncTask.appId[6] = null;

		runAsTheSdkDoes();

		// The pass throws between its two requests.
		assertEquals(1, requests().size());
		assertEquals("/sdk/ads -1", Game.server.results[8]);
		// The slot stays null, as a new ServerApi leaves it.
		assertNull("the pass stopped before its second request", Game.server.results[7]);
		assertFalse(ServerApi.busy);
	}

	@Test
	public void theOfflinePassAndTheMode3PassStoreTheirAnswersInSlots6And9()
	{
		// Offline and metered, with local storage, the pass takes the path that fetches the items.
		Game.online = false;
		Game.metered = true;
		Game.hasLocal = true;
		SyncTask.itemIds = new String[] { "7", "8" };

		runAsTheSdkDoes();

		assertEquals("/sdk/ads 0", Game.server.results[6]);
		assertEquals(2, Game.server.storedParts.size());
		// The stored parts are the raw answer bytes, kept in itemIds order.
		assertArrayEquals("/sdk/item 7".getBytes(), (byte[]) Game.server.storedParts.elementAt(0));
		assertArrayEquals("/sdk/item 8".getBytes(), (byte[]) Game.server.storedParts.elementAt(1));
		assertEquals("/sdk/ads -1", Game.server.results[8]);
		assertEquals("/sdk/ads 0", Game.server.results[7]);

		Game.mode = 3;
		// Without these resets the wait would see the first pass's finish at once, and busy would
		// already be false.
		Game.finishedTask = -1;
		ServerApi.busy = true;
		runAsTheSdkDoes();

		assertEquals("/sdk/ads 0", Game.server.results[9]);
		assertFalse(ServerApi.busy);
	}

	@Test
	public void aRowWithoutAnExtraIdSendsItsItemAlone()
	{
		SyncTask.appId[6] = "2";
		// An extra id of "-1" marks a row that has no extra part.
		SyncTask.itemRows = new Vector[] { row("5", "6"), row("7", "-1") };
		// past the first two passes, which forget the parts sent
		Game.syncCount = 2;

		runAsTheSdkDoes();

		// That makes 2 parts for row 0 and 1 part for row 1.
		assertEquals("row 0 sends its item and its extra part, row 1 its item", 3, Game.server.sentParts[2].size());
	}

	/** A row of type 2 with its item id and its extra id. */
	private static Vector row(String itemId, String extraId)
	{
		Vector row = new Vector();
		row.addElement(new Vector(Arrays.asList("2", "", itemId, extraId)));
		return row;
	}

	/** Starts the task on its own thread and waits until it reports itself finished. */
	private static void runAsTheSdkDoes()
	{
		// The test thread only polls, and the pass runs on its own thread as it does in the SDK.
		new Thread(new SyncTask()).start();
		Emulator.waitFor("the pass calls Game.finishTask(1)", () -> Game.finishedTask == 1);
	}

	private static List<String> requests()
	{
		synchronized (requests)
		{
			return new ArrayList<String>(requests);
		}
	}

	/** The requests made so far, each as its path and its "oi" value. */
	private static List<String> requestsByOi()
	{
		List<String> paths = new ArrayList<String>();
		for (String request : requests())
		{
			// The request is split at its first '?' into the path and the query.
			paths.add(request.substring(0, request.indexOf('?')) + " " + value(request.substring(request.indexOf('?') + 1), "oi"));
		}
		return paths;
	}

	private static String value(String query, String name)
	{
		for (String pair : query.split("&"))
		{
			if (pair.startsWith(name + "="))
			{
				return pair.substring(name.length() + 1);
			}
		}
		// Returns "" when the query has no such name.
		return "";
	}
}
