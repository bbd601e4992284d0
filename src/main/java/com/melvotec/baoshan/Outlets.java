/*
 * Lists nearby outlets page by page and dials an outlet's phone number when its row is tapped,
 * while a header button opens the map view. Rows pile up in one shared list that the adapter
 * displays, and each page is fetched asynchronously with the stored longitude and latitude. A list
 * footer switches between a loading layout, a more button that requests the next page, and a
 * no-data text. The list must exist before the adapter is built, and the views before the first
 * fetch.
 */
package com.melvotec.baoshan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvotec.baoshan.adapter.OutletsAdapter;
import com.melvotec.baoshan.async.AsyncGetOutletsList;
import com.melvotec.baoshan.common.Commons;
import com.melvotec.baoshan.common.DataHandlerOfHashMapCallBack;
import com.melvotec.baoshan.common.ScreenManager;
import com.melvotec.baoshan.model.LocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Outlets extends Activity implements View.OnClickListener {

	private TextView tvtitle = null;
	private ListView lvBook = null;
	private Button btnMap = null;
	private OutletsAdapter adapter = null;
	private List<HashMap<String, String>> data = null;
	private View footerView = null;
	private LinearLayout footerLayout = null;
	private Button btnFooter = null;
	/**
	 * Last page requested; noData reads it to decide whether to clear the list.
	 */
	private int pageindex = 1;
	/**
	 * Total number of outlets reported by the server, used to hide the more button once all of
	 * them are loaded.
	 */
	private int count = 0;
	private TextView tvNoData = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outlets);
		initData();
		initComponent();
		getOutletsList(1);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_more) {
			// The field is advanced before the request, so noData sees the page that came back
			// empty.
			pageindex++;
			getOutletsList(pageindex);
		}

	}

	private void initComponent() {
		tvtitle = (TextView) findViewById(R.id.tv_title);
		tvtitle.setText(getString(R.string.outlets_title));

		btnMap = (Button) findViewById(R.id.btn_right);
		btnMap.setVisibility(View.VISIBLE);
		btnMap.setBackgroundResource(R.drawable.img_map);
		btnMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Outlets.this, OutletsMap.class);
				startActivity(i);
			}
		});

		footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer,
				null);
		footerLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_footer);
		tvNoData = (TextView) footerView.findViewById(R.id.tv_nodata);
		btnFooter = (Button) footerView.findViewById(R.id.btn_more);
		btnFooter.setOnClickListener(this);
		lvBook = (ListView) findViewById(R.id.lv_book);
		adapter = new OutletsAdapter(this, data);
		// The footer is added before setAdapter, which older ListView versions require.
		lvBook.addFooterView(footerView);
		lvBook.setAdapter(adapter);
		lvBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// the footer row has no outlet behind it
				if (position < data.size()) {
					Commons.call(Outlets.this, data.get(position).get("tel").toString());
				}
			}
		});
	}

	private void initData() {
		data = new ArrayList<HashMap<String, String>>();
	}

	public void getOutletsList(int pageindex) {
		// Offline, the list is emptied and only the no-data text is shown.
		if (Commons.networkIsAvaiable(this) == false) {
			data.clear();
			adapter.notifyDataSetChanged();
			btnFooter.setVisibility(View.GONE);
			footerLayout.setVisibility(View.GONE);
			tvNoData.setVisibility(View.VISIBLE);
		} else {
			// While a page loads, the more button is hidden and the loading layout is shown.
			btnFooter.setVisibility(View.GONE);
			footerLayout.setVisibility(View.VISIBLE);
			tvNoData.setVisibility(View.GONE);
			new AsyncGetOutletsList(this).doMethod(
					new DataHandlerOfHashMapCallBack() {
						@Override
						public void handleEmptyData() {
							noData();
						}

						@Override
						public void handleData(
								List<HashMap<String, String>> sources) {
							// The total count rides on the first row of each page; a non-numeric
							// value leaves the previous count in place.
							String allcount = sources.get(0).get("allcount");
							if (Commons.isNumeric(allcount)) {
								count = Integer.parseInt(allcount);
							}
							Commons.logDebug("counts:" + allcount);
							tvNoData.setVisibility(View.GONE);
							data.addAll(sources);
							adapter.notifyDataSetChanged();
							
							// For example, with allcount 25 the button stays visible at 20 loaded
							// rows and is hidden at 25.
							if(data.size()==count){
								btnFooter.setVisibility(View.GONE);
							}else{
								btnFooter.setVisibility(View.VISIBLE);
							}
							footerLayout.setVisibility(View.GONE);
						}
					}, LocationInfo.Longitude, LocationInfo.Latitude, pageindex);
		}

	}

	/**
	 * An empty later page keeps the rows of the earlier pages.
	 */
	private void noData() {
		if (pageindex == 1) {
			data.clear();
		}
		btnFooter.setVisibility(View.GONE);
		tvNoData.setVisibility(View.VISIBLE);
		footerLayout.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}
}
