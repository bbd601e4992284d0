package com.melvotec.baoshan;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

import static org.junit.Assert.assertEquals;

/** Scenery pages on when scrolled to the end, against a server of its own with 12 items in pages of 10. */
@RunWith(RobolectricTestRunner.class)
public class SceneryPagingTest {
	private HttpServer server;
	private final List<String> pages = new ArrayList<String>();

	@Before
	public void serveTwelveItems() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PortalServer.PORT), 0);
		server.createContext("/portal/itemlist/scenery", ex -> {
			String page = ex.getRequestURI().getQuery().replaceAll(".*p=(\\d+).*", "$1");
			pages.add(page);
			StringBuilder xml = new StringBuilder("<channel allcount=\"12\">");
			for (int i = page.equals("1") ? 1 : 11; i <= (page.equals("1") ? 10 : 12); i++) {
				xml.append("<item><link>" + i + "</link><title>s" + i + "</title><imgpath></imgpath><imgname></imgname></item>");
			}
			byte[] body = xml.append("</channel>").toString().getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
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

		scroll.onScroll(grid, 4, 6, 10);
		scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppCase.waitFor(() -> grid.getAdapter().getCount() == 12);
		assertEquals(View.GONE, scenery.findViewById(R.id.pb_right).getVisibility());

		scroll.onScroll(grid, 6, 6, 12);
		scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppCase.waitFor(() -> true);
		assertEquals(List.of("1", "2"), pages);
	}
}
