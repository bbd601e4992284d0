/*
 * Robolectric tests of the service screens reached from the main grid's third cell: one category's
 * list, its detail screen, the call and map links, and the map with its markers. Every test starts
 * from openFoodServices, which goes through the category tree to 餐饮美食 and returns once the list
 * holds three rows. Each later step follows the activity that the previous tap starts.
 */
package com.melvotec.baoshan;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.baidu.mapapi.MapView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ServicesTest extends AppCase {

	/** Main, service categories, 餐饮美食. */
	private ServiceList openFoodServices() {
		Main main = startApp();
		tap((GridView) main.findViewById(R.id.gridview_main), 2);
		Category category = follow(main, Category.class);
		ExpandableListView groups = (ExpandableListView) category.findViewById(R.id.expandableListView);
		groups.expandGroup(0);
		// Flat position 1 is the first child of the just-expanded group 0, because position 0 is
		// the group's own header. Without expandGroup, that position would be the next group
		// instead.
		groups.performItemClick(null, 1, 0);
		ServiceList list = follow(category, ServiceList.class);
		ListView rows = (ListView) list.findViewById(R.id.listview_service);
		// The list carries a footer, so its adapter is a HeaderViewListAdapter, and the three rows
		// are counted on the wrapped adapter.
		waitFor(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 3);
		return list;
	}

	@Test
	public void aCategoryListsItsServicesNearestFirstAndOpensDetailAndMap() {
		ServiceList list = openFoodServices();
		assertEquals("餐饮美食", text(list, R.id.tv_title));
		ListView rows = (ListView) list.findViewById(R.id.listview_service);
		// Rows come nearest first, and the three distances cover metres, kilometres with one
		// decimal, and the far case.
		String[][] expected = { { "老街火锅", "火锅 川菜", "134m" }, { "天街小吃城", "小吃", "1.5km" }, { "城南茶馆", "茶馆", ">20km" } };
		for (int i = 0; i < 3; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(expected[i][0], text(row, R.id.item_servicename));
			assertEquals(expected[i][1], text(row, R.id.item_keyword));
			assertEquals(expected[i][2], text(row, R.id.item_distance));
		}
		View footer = rows.getAdapter().getView(3, null, rows);
		// Position 3 is the footer, and with all three services shown it hides its more button.
		assertEquals(View.GONE, footer.findViewById(R.id.btn_more).getVisibility());

		tap(rows, 1);
		ServiceDetail detail = follow(list, ServiceDetail.class);
		assertEquals("天街小吃城", text(detail, R.id.tv_title));

		// The map opens from the list's right button and takes the category name as its title.
		list.findViewById(R.id.btn_right).performClick();
		ServiceMap map = follow(list, ServiceMap.class);
		assertEquals("餐饮美食", text(map, R.id.tv_title));
	}

	@Test
	public void detailShowsRowsCallsMapsAndGoesHome() {
		ServiceList list = openFoodServices();
		tap((ListView) list.findViewById(R.id.listview_service), 0);
		ServiceDetail detail = follow(list, ServiceDetail.class);
		waitFor(() -> detail.findViewById(R.id.pb_right).getVisibility() == View.GONE);
		ListView rows = (ListView) detail.findViewById(R.id.listview_shopdetail);
		String[] expected = { "联系人:王先生", "联系电话:02886002001", "地址:天街中心路12号" };
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i], text(rows.getAdapter().getView(i, null, rows), R.id.item_value));
		}
		assertTrue(text(detail, R.id.shop_des_show).contains("三十年老店"));

		// Row 1 is the phone number and row 2 the address, which opens MyMap for this shop.
		tap(rows, 1);
		assertEquals(Uri.parse("tel:02886002001"), started(detail, Intent.ACTION_CALL).getData());
		tap(rows, 2);
		MyMap map = follow(detail, MyMap.class);
		assertEquals("老街火锅", text(map, R.id.showCompany));
		assertEquals("地址：天街中心路12号", text(map, R.id.showAddr));
		assertEquals("电话：02886002001", text(map, R.id.showPhone));

		// The left button leads home to Main and finishes the detail screen.
		detail.findViewById(R.id.btn_left).performClick();
		follow(detail, Main.class);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void mapMarkersShowTheirPopupCallAndDetail() {
		ServiceList list = openFoodServices();
		list.findViewById(R.id.btn_right).performClick();
		ServiceMap map = follow(list, ServiceMap.class);
		waitFor(() -> map.findViewById(R.id.pb_right).getVisibility() == View.GONE);
		MapView mapView = (MapView) map.findViewById(R.id.map_View);
		assertEquals(2, mapView.getOverlays().size());
		View pop = (View) map.findViewById(R.id.tv_name).getParent();

		// 老街火锅 lies east of the position marker: tap its marker's east side
		tapMap(mapView, point(30.6605, 104.0770), 10, -5);
		assertEquals(View.VISIBLE, pop.getVisibility());
		assertEquals("老街火锅", text(map, R.id.tv_name));
		assertEquals("地址：天街中心路12号", text(map, R.id.tv_address));
		map.findViewById(R.id.btn_call).performClick();
		assertEquals(Uri.parse("tel:02886002001"), started(map, Intent.ACTION_CALL).getData());
		// tv_detail opens the detail screen of the shop whose popup is showing.
		map.findViewById(R.id.tv_detail).performClick();
		ServiceDetail detail = follow(map, ServiceDetail.class);
		assertEquals("老街火锅", text(detail, R.id.tv_title));

		// This second point is the current position. Tapping west of it hides the shop popup and
		// shows the position toast instead.
		tapMap(mapView, point(30.65972137451172, 104.075927734375), -10, -5);
		assertEquals(View.GONE, pop.getVisibility());
		assertEquals("这里是您的当前位置", ShadowToast.getTextOfLatestToast());
	}
}
