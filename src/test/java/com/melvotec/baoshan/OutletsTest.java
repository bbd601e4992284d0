/*
 * Opens the outlets screen from the fourth home-grid entry and checks its four outlets, sorted
 * nearest first with their distances. It also checks that tapping a row calls that outlet, and
 * that the map view's markers open a pop-up. openOutlets waits until all four rows are loaded, so
 * each test starts from a full list.
 */
package com.melvotec.baoshan;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.baidu.mapapi.MapView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class OutletsTest extends AppCase {

	private Outlets openOutlets() {
		Main main = startApp();
		// Index 3 is the fourth home entry, matching Outlets' place in MainTest's screen order.
		tap((GridView) main.findViewById(R.id.gridview_main), 3);
		Outlets outlets = follow(main, Outlets.class);
		ListView rows = (ListView) outlets.findViewById(R.id.lv_book);
		waitFor(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 4);
		return outlets;
	}

	@Test
	public void outletsNearestFirstWithDistanceATapCalls() {
		Outlets outlets = openOutlets();
		assertEquals("门店特惠", text(outlets, R.id.tv_title));
		ListView rows = (ListView) outlets.findViewById(R.id.lv_book);
		// Distances show whole metres below 1 km ("69m", "990m") and kilometres with one decimal
		// above it ("1.1km", "15.6km"), and the rows come in that ascending order.
		String[][] expected = { { "天街旗舰店", "天街中心路6号", "69m" }, { "东门专卖店", "天街东路66号", "990m" },
				{ "西门折扣店", "天街西路20号", "1.1km" }, { "机场直营店", "机场路1号", "15.6km" } };
		for (int i = 0; i < 4; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(expected[i][0], text(row, R.id.item_title));
			assertEquals(expected[i][1], text(row, R.id.item_address));
			assertEquals(expected[i][2], text(row, R.id.item_distance));
		}
		// Position 4 is the footer after the four rows; with every outlet loaded, its more button
		// is hidden.
		assertEquals(View.GONE, rows.getAdapter().getView(4, null, rows).findViewById(R.id.btn_more).getVisibility());
		// Tapping the third row dials that outlet's number.
		tap(rows, 2);
		assertEquals(Uri.parse("tel:02886003003"), started(outlets, Intent.ACTION_CALL).getData());
	}

	@Test
	public void theMapButtonShowsMarkersWhosePopupCalls() {
		Outlets outlets = openOutlets();
		outlets.findViewById(R.id.btn_right).performClick();
		OutletsMap map = follow(outlets, OutletsMap.class);
		waitFor(() -> map.findViewById(R.id.pb_right).getVisibility() == View.GONE);
		assertEquals("门店地图", text(map, R.id.tv_title));
		MapView mapView = (MapView) map.findViewById(R.id.map_View);
		assertEquals(2, mapView.getOverlays().size());
		// The pop-up is the parent of tv_name, and its visibility is what map taps toggle.
		View pop = (View) map.findViewById(R.id.tv_name).getParent();

		// 东门专卖店 stands well apart from the position marker
		tapMap(mapView, point(30.664, 104.085), 0, -5);
		assertEquals(View.VISIBLE, pop.getVisibility());
		assertEquals("东门专卖店", text(map, R.id.tv_name));
		assertEquals("地址：天街东路66号", text(map, R.id.tv_address));
		// The pop-up's call button dials the outlet currently shown in it.
		map.findViewById(R.id.btn_call).performClick();
		assertEquals(Uri.parse("tel:02886003002"), started(map, Intent.ACTION_CALL).getData());

		// an empty spot hides the pop-up again
		tapMap(mapView, point(30.62, 104.03), 0, 0);
		assertEquals(View.GONE, pop.getVisibility());
		// The current-position marker is tapped at an offset from its point and answers with a
		// toast instead of the pop-up.
		tapMap(mapView, point(30.65972137451172, 104.075927734375), -10, -5);
		assertEquals("这里是您的当前位置", ShadowToast.getTextOfLatestToast());
	}
}
