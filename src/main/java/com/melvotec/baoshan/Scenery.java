/*
 * Shows a paged grid of scenery items and opens a detail screen for the one tapped. Each page is
 * fetched through AsyncGetSceneryList, and its callback appends the rows to the shared data list
 * that the adapter draws from. The first page is requested during setup. A scroll listener asks
 * for the next page only when scrolling stops at the end of the loaded items and fewer items are
 * loaded than the server's reported total. The progress bar's visibility also serves as the
 * in-flight flag that blocks overlapping page requests.
 */
package com.melvotec.baoshan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvotec.baoshan.adapter.SceneryAdapter;
import com.melvotec.baoshan.async.AsyncGetSceneryList;
import com.melvotec.baoshan.common.Commons;
import com.melvotec.baoshan.common.DataHandlerOfHashMapCallBack;
import com.melvotec.baoshan.common.ScreenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Scenery extends Activity {
    private SceneryAdapter adapter = null;
    private List<HashMap<String, String>> data;
    private GridView gridviewScenery;
    private ProgressBar pb;

    private TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenery);
        // initData must run before initComponent, because the adapter is built over this.data and
        // would otherwise receive null.
        initData();
        initComponent();
        ScreenManager.getScreenManager().pushActivity(this);
    }

    private void initComponent() {
        this.pb = (ProgressBar) findViewById(R.id.pb_right);
        // Shown before the first request so that, until page 1 arrives, the scroll listener treats
        // a load as in progress and won't start another.
        this.pb.setVisibility(View.VISIBLE);
        this.tvTitle = (TextView) findViewById(R.id.tv_title);
        this.tvTitle.setText(R.string.scenery_title);
        this.gridviewScenery = (GridView) findViewById(R.id.gridview_scenery);
        this.adapter = new SceneryAdapter(this, this.data);
        this.gridviewScenery.setAdapter(this.adapter);
        getSceneryList(1);
        this.gridviewScenery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                Intent intent = new Intent(Scenery.this, SceneryDetail.class);
                // The row's "link" value is what the detail screen receives as the scenery id.
                intent.putExtra("SceneryId", data.get(position).get("link").toString());
                intent.putExtra("SceneryName", data.get(position).get("title").toString());
                startActivity(intent);
            }
        });
        this.gridviewScenery.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    // load the next page once scrolling stops at the end of the loaded items, unless
                    // a page is still loading (the progress bar shows until it has arrived)
                    if (adapter != null && gridviewScenery != null && data != null && data.size() > 0 && adapter.getCount() < counts && lastItem == adapter.getCount() && scrollState == SCROLL_STATE_IDLE && adapter.getCount() != counts && pb.getVisibility() != View.VISIBLE) {
                        nowpage++;
                        // Keeps the selection on the last loaded item while the new page is
                        // fetched.
                        gridviewScenery.setSelection(lastItem - 1);
                        pb.setVisibility(View.VISIBLE);
                        getSceneryList(nowpage);
                    }
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastItem is one past the last visible position. For example, with 8 as the first
                // visible item and 6 visible, it is 14, which matches an adapter count of 14 once
                // the grid's end is on screen.
                lastItem = firstVisibleItem + visibleItemCount;
            }
        });
    }

    private void initData() {
        this.data = new ArrayList<>();
    }

    private int lastItem = 0;
    private int nowpage = 1;
    /**
     * Total item count taken from the server's "allcount". It stays 0 until a page arrives, so no
     * further page is requested before then.
     */
    private int counts = 0;

    public void getSceneryList(final int page) {
        new AsyncGetSceneryList(this).doMethod(new DataHandlerOfHashMapCallBack() {
            @Override
            public void handleEmptyData() {
                // An empty later page keeps the pages already loaded.
                if (page == 1) {
                    data.clear();
                }
                adapter.notifyDataSetChanged();
                pb.setVisibility(View.GONE);
            }

            @Override
            public void handleData(List<HashMap<String, String>> sources) {
                // The total is read from the first row of each page. A non-numeric value leaves
                // the previous count in place.
                String allcount = sources.get(0).get("allcount");
                if (Commons.isNumeric(allcount)) {
                    counts = Integer.parseInt(allcount);
                }
                Commons.logDebug("counts:" + allcount);
                // Each page is appended, so the grid grows in the order pages arrive.
                data.addAll(sources);
                adapter.notifyDataSetChanged();
                pb.setVisibility(View.GONE);
            }
        }, page);
    }
}
