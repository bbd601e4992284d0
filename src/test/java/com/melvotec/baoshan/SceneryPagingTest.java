/*
 * Runs Scenery and SceneryDetail against a local HttpServer on PortalServer.PORT that serves the
 * scenery list in two pages and a slow detail reply. The handler records each requested page
 * number in pages. This lets the paging test assert which pages were fetched and that none was
 * asked for twice. The grid's scroll listener is taken out of AbsListView by reflection and called
 * directly, so scroll positions can be fed exactly.
 */
package com.melvotec.baoshan;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

import static org.junit.Assert.assertEquals;

/**
 * Scenery against a server of its own: 12 items in pages of 10, and details with two pictures that
 * take 1.5 s to arrive.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneryPagingTest {
	private HttpServer server;
	private final List<String> pages = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PortalServer.PORT), 0);
		server.createContext("/portal/itemlist/scenery", ex -> {
			// A query starting with "i=" is a detail request; any other query is a list request
			// carrying p=.
			if (ex.getRequestURI().getQuery().startsWith("i=")) {
				// The 1.5 s delay makes the details arrive well after the screen is set up.
				sleep(1500);
				// imgname lists two pictures separated by '#', which gives the pager its two
				// pages.
				send(ex, "<channel><item><title>s7</title><ticket>免费</ticket><tel>1</tel><address>a</address><content>c</content>"
						+ "<imgpath></imgpath><imgname>a.jpg#b.jpg</imgname></item></channel>");
				return;
			}
			// Keeps the digits after p=; a query without p= comes back unchanged and is recorded
			// as is.
			String page = ex.getRequestURI().getQuery().replaceAll(".*p=(\\d+).*", "$1");
			pages.add(page);
			StringBuilder xml = new StringBuilder("<channel allcount=\"12\">");
			// Page 1 gives items 1 to 10 and any other page gives 11 to 12, matching allcount 12.
			for (int i = page.equals("1") ? 1 : 11; i <= (page.equals("1") ? 10 : 12); i++) {
				xml.append("<item><link>" + i + "</link><title>s" + i + "</title><imgpath></imgpath><imgname></imgname></item>");
			}
			send(ex, xml.append("</channel>").toString());
		});
		server.start();
	}

	private static void send(HttpExchange ex, String xml) throws IOException {
		byte[] body = xml.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageOnlyWhileThereIsOne() throws Exception {
		Scenery scenery = Robolectric.buildActivity(Scenery.class).setup().get();
		GridView grid = (GridView) scenery.findViewById(R.id.gridview_scenery);
		AppCase.waitFor(() -> grid.getAdapter().getCount() == 10);
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) f.get(grid);

		// Rows 4 to 9 visible of 10 puts the last item on screen, so the idle state that follows
		// asks for the next page.
		scroll.onScroll(grid, 4, 6, 10);
		scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// a second stop while page 2 is on its way asks for nothing more
		scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The two rows of page 2 bring the count to 12.
		AppCase.waitFor(() -> grid.getAdapter().getCount() == 12);
		assertEquals(View.GONE, scenery.findViewById(R.id.pb_right).getVisibility());

		// The last of 12 is now visible, but allcount has been reached, so this stop must not ask
		// for a third page.
		scroll.onScroll(grid, 6, 6, 12);
		scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppCase.waitFor(() -> true);
		// Exactly pages 1 and 2: neither the second stop during loading nor the stop at the end
		// sent a request.
		assertEquals(List.of("1", "2"), pages);
	}

	@Test
	public void theCarouselTurnsWhenTheDetailsArriveLate() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneryDetail.class);
		intent.putExtra("SceneryId", "7");
		intent.putExtra("SceneryName", "s7");
		SceneryDetail detail = Robolectric.buildActivity(SceneryDetail.class, intent).setup().get();
		AppCase.waitFor(() -> detail.findViewById(R.id.pb_right).getVisibility() == View.GONE);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.vp);
		assertEquals(2, pager.getAdapter().getCount());
		// The pager moves to its second picture by itself once the late details have arrived.
		AppCase.waitFor(() -> pager.getCurrentItem() == 1);
	}
}
