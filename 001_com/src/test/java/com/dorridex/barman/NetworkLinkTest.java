/*
 * One loopback HttpServer is started for the whole class and shared by all tests. It logs every
 * request URI and can answer a set number of upcoming requests with 503. A Message listener
 * collects each URL the game hands to platformRequest. Both lists and the failure counter are
 * touched by the server and listener threads, so each access takes the list's lock, and @Before
 * empties them so every test counts from zero. The tests tap menu items, then compare the URLs
 * opened and the pages fetched, covering success, one retry and a fallback. The last test enqueues
 * a body on HttpRequestQueue directly and checks it arrives as a POST.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import com.sun.net.httpserver.HttpServer;

import unnamed.HttpRequestQueue;
import unnamed.Storage;

/**
 * "Upgrade To Ads Free" and "More Fun Games" behind the licence check. The publisher's site is a
 * loopback HTTP server that the JVM reaches as its HTTP proxy (http.proxyHost/http.proxyPort), so
 * the game asks for its own addresses and nothing leaves the machine. What the game hands to
 * platformRequest is read where the headless emulator reports it (org.microemu.app.ui.Message).
 */
public class NetworkLinkTest
{
	private static final String UPGRADE_PAGE = "http://www.sample-studio.example/links/ovibartenderpaidlink.html";
	private static final String MORE_GAMES_PAGE = "http://www.sample-studio.example/links/ovisamplestudiopage.html";
	/**
	 * The text the emulator's message starts with for a platformRequest; the URL follows it.
	 */
	private static final String PLATFORM_REQUEST = "MIDlet requests that the device handle the following URL: ";

	private static HttpServer site;
	private static final List<String> requests = new ArrayList<String>();
	private static final List<String> platformRequests = new ArrayList<String>();
	/**
	 * Count of upcoming requests to refuse with 503. It is read and changed only under the lock of
	 * requests.
	 */
	private static int failuresLeft;
	private static BarmanMidlet midlet;

	@BeforeClass
	public static void startBehindTheCheckWithTheSiteOnLoopback() throws IOException
	{
		// Port 0 lets the system pick a free port, which is read back for the proxy settings
		// below.
		site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		site.createContext("/", exchange -> {
			int status = 200;
			// Each page holds the link on its first line; the lines after it are not part of it.
			byte[] body = ("http://links.example/" + exchange.getRequestURI().getPath().substring(7) + "\r\nhttp://links.example/second-line\n").getBytes("US-ASCII");
			synchronized (requests)
			{
				requests.add(exchange.getRequestURI().toString());
				if (failuresLeft > 0)
				{
					failuresLeft--;
					status = 503;
					// The page built above is replaced, so a refused request never carries a link.
					body = "try later".getBytes("US-ASCII");
				}
			}
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		site.start();
		// Set before the midlet starts, so the game's HTTP connections go to the loopback server
		// as their proxy.
		System.setProperty("http.proxyHost", site.getAddress().getAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));

		// Registered before the start, so no platformRequest made during start-up is missed.
		Message.addListener((level, title, text, throwable) -> {
			if (text != null && text.startsWith(PLATFORM_REQUEST))
			{
				synchronized (platformRequests)
				{
					platformRequests.add(text.substring(PLATFORM_REQUEST.length()));
				}
			}
		});

		// One midlet serves every test in the class, each starting from its main menu.
		midlet = Emulator.startToMenu();
	}

	@AfterClass
	public static void stopTheSite()
	{
		site.stop(0);
	}

	@Before
	public void forgetEarlierRequests()
	{
		synchronized (requests)
		{
			requests.clear();
			// failuresLeft is cleared too, so a failure count left by one test cannot refuse the
			// next test's fetch.
			failuresLeft = 0;
		}
		synchronized (platformRequests)
		{
			platformRequests.clear();
		}
	}

	@Test
	public void upgradeAndMoreGamesOpenTheFirstLineOfTheLinkFetchedFromThePublishersSite() throws Exception
	{
		Emulator.tapMenuItem(midlet, "Upgrade To Ads Free");
		// The counts are cumulative since @Before, so the second link is the second URL overall.
		assertEquals("http://links.example/ovibartenderpaidlink.html", nextPlatformRequest(1));
		Emulator.tapMenuItem(midlet, "More Fun Games");
		assertEquals("http://links.example/ovisamplestudiopage.html", nextPlatformRequest(2));

		assertEquals(Arrays.asList(UPGRADE_PAGE, MORE_GAMES_PAGE), requests());
		assertSame("the platform asked for no exit, so the game stays", midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void aFailedFetchIsMadeOnceMore() throws Exception
	{
		// The first fetch gets 503 and the retry gets the page; both requests are logged and the
		// retry's link opens.
		failNext(1);
		Emulator.tapMenuItem(midlet, "Upgrade To Ads Free");

		assertEquals("http://links.example/ovibartenderpaidlink.html", nextPlatformRequest(1));
		assertEquals(Arrays.asList(UPGRADE_PAGE, UPGRADE_PAGE), requests());
	}

	@Test
	public void whenBothFetchesFailTheStoreOrThePublisherPageOpens() throws Exception
	{
		failNext(2);
		Emulator.tapMenuItem(midlet, "Upgrade To Ads Free");
		// Both tries fail, so a fixed fallback address opens instead of a fetched link.
		assertEquals("http://store.ovi.mobi/content/YOUR_CONTENT_ID", nextPlatformRequest(1));
		assertEquals(Arrays.asList(UPGRADE_PAGE, UPGRADE_PAGE), requests());

		failNext(2);
		Emulator.tapMenuItem(midlet, "More Fun Games");
		assertEquals("http://store.ovi.mobi/publisher/sample+studio", nextPlatformRequest(2));
		assertEquals(Arrays.asList(UPGRADE_PAGE, UPGRADE_PAGE, MORE_GAMES_PAGE, MORE_GAMES_PAGE), requests());
	}

	@Test
	public void aRequestQueuedWithABodyIsPostedWithIt() throws Exception
	{
		List<String> posted = new ArrayList<String>();
		// Added at run time; "/form" is a longer match than "/", so the server routes this request
		// here. A length of -1 means a 200 with no body.
		site.createContext("/form", exchange -> {
			synchronized (posted)
			{
				posted.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), "US-ASCII"));
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		// The Storage does nothing with the answer, so only what was sent is checked.
		HttpRequestQueue.getInstance().enqueue("http://www.sample-studio.example/form", "level=3".getBytes("US-ASCII"), new Storage()
		{
			public void clear()
			{
			}

			public void write(byte[] data)
			{
			}
		});

		// enqueue need not send before it returns, so the test polls for the request.
		Emulator.waitFor("the site got the request", () -> {
			synchronized (posted)
			{
				return !posted.isEmpty();
			}
		});
		assertEquals("POST level=3", posted.get(0));
	}

	/** Waits for the count-th URL handed to platformRequest since the test began and returns it. */
	private static String nextPlatformRequest(int count)
	{
		// Waits for at least count URLs, then asserts exactly count, so an extra, unexpected URL
		// still fails.
		Emulator.waitFor(count + " URL(s) handed to platformRequest", () -> {
			synchronized (platformRequests)
			{
				return platformRequests.size() >= count;
			}
		});
		synchronized (platformRequests)
		{
			assertEquals("URLs handed to platformRequest", count, platformRequests.size());
			return platformRequests.get(count - 1);
		}
	}

	/** The site answers the next n requests with 503. */
	private static void failNext(int n)
	{
		synchronized (requests)
		{
			failuresLeft = n;
		}
	}

	private static List<String> requests()
	{
		synchronized (requests)
		{
			// Returns a copy taken under the lock, so assertions compare a snapshot the server
			// thread cannot change.
			return new ArrayList<String>(requests);
		}
	}
}
