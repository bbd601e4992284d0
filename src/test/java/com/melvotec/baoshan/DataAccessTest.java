/*
 * Exercises DataAccess over real HTTP against an in-process HttpServer bound to loopback on
 * PortalServer.PORT. The handler stores the method, path and body of the latest request in
 * request. It replies with whatever status and reply hold at that moment, so each test sets those
 * fields before the call it checks. Tests compare the recorded request with the exact XML
 * DataAccess builds. They also pin down what each method gives for a non-200 status: null for
 * some, the empty string for others.
 */
package com.melvotec.baoshan;

import android.content.Context;

import com.melvotec.baoshan.common.DataAccess;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.WeakHashMap;

import portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** DataAccess against a loopback server of the test's own, on the port the server strings name. */
@RunWith(RobolectricTestRunner.class)
public class DataAccessTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private HttpServer server;
	/**
	 * Read by the handler on every exchange; tests change it partway through to drive the failure
	 * branches.
	 */
	private int status = 200;
	private String reply = "ok";
	/**
	 * Holds only the latest request, so each assertion on it must come right after the call it
	 * describes.
	 */
	private String request;

	@Before
	public void startServer() throws Exception {
		// Binding fails if the port is still held, so stopServer must run after every test before
		// the next one binds again.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PortalServer.PORT), 0);
		server.createContext("/", ex -> {
			try (InputStream in = ex.getRequestBody()) {
				// The body is read in full before replying; an empty body leaves a trailing space
				// after the URI, as the expected strings show.
				request = ex.getRequestMethod() + " " + ex.getRequestURI() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			// The length is the UTF-8 byte count, not the character count, which matters for the
			// Chinese replies.
			ex.sendResponseHeaders(status, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		// A delay of 0 releases the port at once for the next test's server.
		server.stop(0);
	}

	/**
	 * Besides version, classname and method, only id is left over as a parameter, so the single
	 * Parms element in ENVELOPE does not depend on the map's iteration order.
	 */
	private static WeakHashMap<String, String> envelope() {
		WeakHashMap<String, String> map = new WeakHashMap<String, String>();
		map.put("version", "1");
		map.put("classname", "News");
		map.put("method", "list");
		map.put("id", "5");
		return map;
	}

	/**
	 * The exact body expected for envelope(): version becomes an attribute, classname and method
	 * go into ActionName, and id becomes one Parms pair; the space before </UrlParms> is part of
	 * the expected text.
	 */
	private static final String ENVELOPE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><BasfMessage version=\"1\"><ActionName>"
			+ "<classname>News</classname><method>list</method></ActionName><UrlParms><Parms><key>id</key>"
			+ "<value>5</value></Parms> </UrlParms></BasfMessage>";

	@Test
	public void getsAStringOrAStreamOnlyOn200() throws Exception {
		reply = "a\nb";
		String url = "http://127.0.0.1:" + PortalServer.PORT + "/page";
		// getStringByUrl appends a space after each line, so "a\nb" comes back as "a b ", while
		// the stream keeps the raw bytes.
		assertEquals("a b ", new DataAccess(context).getStringByUrl(url));
		try (InputStream in = DataAccess.getStreamByUrl(url)) {
			assertEquals("a\nb", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		status = 404;
		// A 404 yields null from both the string and the stream method.
		assertNull(new DataAccess(context).getStringByUrl(url));
		assertNull(DataAccess.getStreamByUrl(url));
	}

	@Test
	public void postsToAnAddressWithoutABody() throws Exception {
		reply = "天街";
		// This URL spells out the port, so it reaches this server only while that number equals
		// PortalServer.PORT.
		assertEquals("天街", new DataAccess(context).HandlerByHttpAddress("http://127.0.0.1:18731/portal/websitelist"));
		// Even without a body the call is a POST, so nothing follows the path.
		assertEquals("POST /portal/websitelist ", request);
		status = 500;
		// A 500 gives the empty string here, unlike getStringByUrl's null.
		assertEquals("", new DataAccess(context).HandlerByHttpAddress("http://127.0.0.1:18731/portal/websitelist"));
	}

	@Test
	public void envelopePostsGoWhereTheirStringsSay() throws Exception {
		// The second argument selects the path under /portal; without it the path is /portal/sync,
		// and PostXmlForVersionUpdate sends the same envelope to /version.
		assertEquals("ok", new DataAccess(context).HandlerByHttpPostRequest(envelope(), "news"));
		assertEquals("POST /portal/news " + ENVELOPE, request);
		assertEquals("ok", new DataAccess(context).HandlerByHttpPostRequest(envelope()));
		assertEquals("POST /portal/sync " + ENVELOPE, request);
		assertEquals("ok", new DataAccess(context).PostXmlForVersionUpdate(envelope()));
		assertEquals("POST /version " + ENVELOPE, request);
		// The string passed does not appear in the request: it is a POST to /version with an empty
		// body.
		assertEquals("ok", new DataAccess(context).openUrlForSendSms("unused"));
		assertEquals("POST /version ", request);
		status = 404;
		// A 404 on an envelope post gives "", not null.
		assertEquals("", new DataAccess(context).HandlerByHttpPostRequest(envelope()));
	}

	@Test
	public void valuesWithMarkupStayValues() throws Exception {
		WeakHashMap<String, String> map = envelope();
		// Markup characters in a value are sent as XML entities, both in Parms values and in SQL
		// item values.
		map.put("id", "a&b<c>");
		new DataAccess(context).HandlerByHttpPostRequest(map);
		assertTrue(request, request.contains("<key>id</key><value>a&amp;b&lt;c&gt;</value>"));
		map = new WeakHashMap<String, String>();
		map.put("version", "2");
		map.put("News", "select 1 where a < 2");
		new DataAccess(context).HandlerByHttpPostRequestForSQL(map);
		assertTrue(request, request.contains("<value>select 1 where a &lt; 2</value>"));
	}

	@Test
	public void sqlPostSendsItemsAndGivesNullOn404() throws Exception {
		WeakHashMap<String, String> map = new WeakHashMap<String, String>();
		map.put("version", "2");
		map.put("News", "select 1");
		assertEquals("ok", new DataAccess(context).HandlerByHttpPostRequestForSQL(map));
		// The SQL form puts version in the attribute and turns every other entry into an item of
		// modelName and value, posted to /portal/async.
		assertEquals("POST /portal/async <?xml version=\"1.0\" encoding=\"UTF-8\"?><BasfMessage version=\"2\"><item>"
				+ "<modelName>News</modelName><value>select 1</value></item></BasfMessage>", request);
		status = 404;
		map.put("version", "2");
		// Unlike the envelope posts, the SQL post gives null on 404.
		assertNull(new DataAccess(context).HandlerByHttpPostRequestForSQL(map));
	}

	@Test
	public void stringPostSendsTheBodyAndReturnsTheReply() throws Exception {
		DataAccess da = new DataAccess(context);
		reply = "回复";
		// The string is posted unchanged as the body and the reply text is returned.
		assertEquals("回复", da.HandlerByHttpPostRequest("<q>天街</q>", "http://127.0.0.1:18731/raw"));
		assertEquals("POST /raw <q>天街</q>", request);
		status = 404;
		assertNull(da.HandlerByHttpPostRequest("<q/>", "http://127.0.0.1:18731/raw"));
		// The request still reaches the server before the 404 turns into null.
		assertTrue(request.startsWith("POST /raw"));
	}
}
