/*
 * Exercises the news list after startApp. A first page holds 10 headlines, and a footer button
 * loads the next page and hides once all items are shown. The test also covers a category strip
 * that filters the list, keyword search, the offline state and opening a detail. The footer is the
 * last row of the outer adapter, and its layout_footer stays visible while a load runs, so every
 * action is followed by loaded() before rows are counted. The helpers read rows through the
 * wrapped adapter, whose items are HashMaps keyed by field name.
 */
package com.melvotec.baoshan;

import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvotec.baoshan.adapter.TopNewsAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppCase {

	private News news;
	private ListView list;
	private View footer;

	private void openNews() {
		startApp();
		news = Robolectric.buildActivity(News.class).setup().get();
		list = (ListView) news.findViewById(R.id.lv_news);
		// The footer is fetched once, from the last position of the wrapping adapter; later checks
		// rely on this same view being updated in place.
		footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		loaded();
	}

	private void loaded() {
		// A load counts as finished when layout_footer is hidden again.
		waitFor(() -> footer.findViewById(R.id.layout_footer).getVisibility() == View.GONE);
	}

	private Adapter rows() {
		// Unwraps the header/footer adapter so counts and positions refer only to news rows.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@SuppressWarnings("unchecked")
	private String field(int i, String key) {
		return ((HashMap<String, String>) rows().getItem(i)).get(key);
	}

	private boolean moreShown() {
		return footer.findViewById(R.id.btn_more).getVisibility() == View.VISIBLE;
	}

	@Test
	public void headlinesPageOnWithCategoryLabelAndDate() {
		openNews();
		assertEquals(10, rows().getCount());
		View row = rows().getView(0, null, list);
		assertEquals("天街步行街元旦灯会开幕", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
		assertEquals("[天街动态]", ((TextView) row.findViewById(R.id.item_category)).getText().toString());
		// Only the date part of the pubdate is shown.
		assertEquals("2026-12-15", ((TextView) row.findViewById(R.id.item_datetime)).getText().toString());
		assertTrue(moreShown());

		footer.findViewById(R.id.btn_more).performClick();
		loaded();
		// The second page adds the remaining 2 of 12, and with every item shown the more button
		// hides.
		assertEquals(12, rows().getCount());
		assertTrue(!moreShown());

		// Tapping position 11 of the outer list opens the row read as item 11 of the wrapped
		// adapter, so no header sits above the rows.
		tap(list, 11);
		NewsDetail detail = follow(news, NewsDetail.class);
		assertEquals("文化旅游", text(detail, R.id.tv_title));
		assertEquals(field(11, "title"), text(detail, R.id.tv_newtitle));
		assertEquals(field(11, "pubdate") + " 来源：" + field(11, "from"), text(detail, R.id.tv_from));
		WebView page = (WebView) detail.findViewById(R.id.webview);
		// The page URL is the wap news path with the item's link field as id.
		assertEquals("http://127.0.0.1:18731/wap/news?id=" + field(11, "link"), shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void aCategoryOfTheStripShowsOnlyThatCategory() {
		openNews();
		GridView strip = (GridView) news.findViewById(R.id.mGridView);
		// Tapping a strip entry returns its view, whose title is checked, and also starts the
		// filtered load.
		assertEquals(3, strip.getAdapter().getCount());
		assertEquals("民生资讯", ((TextView) tap(strip, 1).findViewById(R.id.item_title)).getText().toString());
		loaded();
		// Only 4 rows belong to category 2, fewer than a page, so the more button stays hidden.
		assertEquals(4, rows().getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals("2", field(i, "category"));
		}
		assertTrue(!moreShown());
	}

	@Test
	public void searchFindsTitlesHoldingTheKeywordAndPagesOn() {
		openNews();
		news.findViewById(R.id.btn_right).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.et_search)).setText("天街");
		pop.findViewById(R.id.btn_news_search).performClick();
		loaded();
		// Search results page like the plain list: 10 at first, then the remaining 1, all holding
		// the keyword.
		assertEquals(10, rows().getCount());
		footer.findViewById(R.id.btn_more).performClick();
		loaded();
		assertEquals(11, rows().getCount());
		for (int i = 0; i < 11; i++) {
			assertTrue(field(i, "title").contains("天街"));
		}
		assertTrue(!moreShown());
	}

	@Test
	public void offlineShowsTheNoDataText() {
		startApp();
		// A null active network makes the screen show tv_nodata and load no rows, so no wait is
		// needed.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		news = Robolectric.buildActivity(News.class).setup().get();
		list = (ListView) news.findViewById(R.id.lv_news);
		footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(View.VISIBLE, footer.findViewById(R.id.tv_nodata).getVisibility());
		assertEquals(0, rows().getCount());
	}

	@Test
	public void anEmptyCategoryHidesTheLabel() {
		HashMap<String, String> item = new HashMap<String, String>();
		item.put("title", "t");
		item.put("category", "");
		item.put("pubdate", "2026-3-7 08:00:00");
		// The adapter is built directly with a null parent to check formatting alone: an empty
		// category hides the label, and a single-digit month and day are zero-padded with the time
		// dropped.
		View row = new TopNewsAdapter(RuntimeEnvironment.getApplication(), List.of(item)).getView(0, null, null);
		assertEquals(View.GONE, row.findViewById(R.id.item_category).getVisibility());
		assertEquals("2026-03-07", ((TextView) row.findViewById(R.id.item_datetime)).getText().toString());
	}
}
