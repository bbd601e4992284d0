/*
 * Shows a list of about-us links fetched in the background. The adapter is bound to the shared
 * data list first, then the async fetch fills that list, and a row tap opens the link of the row
 * at that position. The progress bar shows from creation until the fetch reports either data or an
 * empty result.
 */
package com.melvotec.baoshan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvotec.baoshan.adapter.AboutusAdapter;
import com.melvotec.baoshan.async.AsyncGetAboutus;
import com.melvotec.baoshan.common.Commons;
import com.melvotec.baoshan.common.DataHandlerOfHashMapCallBack;
import com.melvotec.baoshan.common.ScreenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关于我们: the portal's websitelist rows. A tap opens the row's link.
 */
public class Aboutus extends Activity {

	/**
	 * Shared by reference with the adapter and the click listener, so a tap at position n reads
	 * the same map the adapter shows at n.
	 */
	private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private ProgressBar pb = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.aboutus_title);
		pb = (ProgressBar) findViewById(R.id.pb_right);
		pb.setVisibility(View.VISIBLE);

		final AboutusAdapter adapter = new AboutusAdapter(this, data);
		ListView listview = (ListView) findViewById(R.id.listview_more);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Commons.openUrl(Aboutus.this, (String) data.get(position).get("link"));
			}
		});

		new AsyncGetAboutus(this).doMethod(new DataHandlerOfHashMapCallBack() {
			@Override
			public void handleEmptyData() {
				pb.setVisibility(View.GONE);
			}

			@Override
			public void handleData(List<HashMap<String, String>> sources) {
				for (HashMap<String, String> source : sources) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("title", source.get("title"));
					// Every row gets the same icon; only the title and link come from the server.
					map.put("img", R.drawable.icon_aboutus);
					map.put("link", source.get("link"));
					data.add(map);
				}
				// Needed because rows were added to a list the adapter already holds; without this
				// call the list stays empty on screen.
				adapter.notifyDataSetChanged();
				pb.setVisibility(View.GONE);
			}
		});
		// Registers the screen so that the exit dialog closes it together with the others.
		ScreenManager.getScreenManager().pushActivity(this);
	}
}
