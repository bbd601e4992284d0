/*
 * Opens the about screen against the local portal and waits for its two rows to load. It checks
 * the title, the hidden progress bar and the second row's text, then taps that row and expects a
 * view intent for its link.
 */
package com.melvotec.baoshan;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class AboutusTest extends AppCase {

	@Test
	public void showsTheWebsiteListAndATapOpensTheLink() {
		Aboutus aboutus = Robolectric.buildActivity(Aboutus.class).setup().get();
		ListView list = (ListView) aboutus.findViewById(R.id.listview_more);
		// Waiting on the adapter count lets the background fetch finish before any assertion runs.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("关于我们", ((TextView) aboutus.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, aboutus.findViewById(R.id.pb_right).getVisibility());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("联系我们", ((TextView) row.findViewById(R.id.item_value)).getText().toString());

		tap(list, 1);
		assertEquals(Uri.parse("http://127.0.0.1:18731/wap/news?id=102"), started(aboutus, Intent.ACTION_VIEW).getData());
	}
}
