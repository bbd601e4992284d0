/*
 * Follows a location fix from the system LocationManager through MapService into the static
 * LocationInfo fields. From there the test checks the service list and the service map that read
 * them. startApp is expected to have started MapService; the test builds the service itself from
 * the recorded intent. Destroying the service must stop updates, so a later fix leaves
 * LocationInfo unchanged.
 */
package com.melvotec.baoshan;

import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.baidu.mapapi.MapView;
import com.melvotec.baoshan.model.LocationInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationTest extends AppCase {

	@Test
	public void theStartedServiceWritesEachFixThatListsAndMapsThenUse() {
		startApp();
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric only records startService calls, so the intent is taken from the shadow and
		// the service is built and created by hand.
		Intent started = shadowOf(app).getNextStartedService();
		ServiceController<MapService> service = Robolectric.buildService(MapService.class, started).create();
		LocationManager lm = app.getSystemService(LocationManager.class);
		// a fix at 天街小吃城
		shadowOf(lm).simulateLocation(fix(30.6650, 104.0900));
		// Location callbacks are posted to the main looper; idling it delivers the fix before
		// LocationInfo is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(30.6650, LocationInfo.Latitude, 1e-9);
		assertEquals(104.0900, LocationInfo.Longitude, 1e-9);

		Intent intent = new Intent(app, ServiceList.class);
		intent.putExtra("CategoryId", "11");
		intent.putExtra("Title", "餐饮美食");
		ServiceList list = open(ServiceList.class, intent);
		ListView rows = (ListView) list.findViewById(R.id.listview_service);
		// The list adapter is wrapped for header or footer views, so real rows are counted on the
		// wrapped adapter; loading is asynchronous, hence the wait.
		waitFor(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 3);
		View nearest = rows.getAdapter().getView(0, null, rows);
		assertEquals("天街小吃城", text(nearest, R.id.item_servicename));
		// The nearest entry sits right at the fix, and its distance label stays empty.
		assertEquals("", text(nearest, R.id.item_distance));

		list.findViewById(R.id.btn_right).performClick();
		ServiceMap map = follow(list, ServiceMap.class);
		waitFor(() -> map.findViewById(R.id.pb_right).getVisibility() == View.GONE);
		// The map opened from the list is centred on the fix held in LocationInfo.
		assertTrue(centred((MapView) map.findViewById(R.id.map_View), point(30.6650, 104.0900)));

		service.destroy();
		shadowOf(lm).simulateLocation(fix(30.0, 104.0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// After destroy the second fix does not reach LocationInfo, which requires the service to
		// stop listening when it is destroyed.
		assertEquals(30.6650, LocationInfo.Latitude, 1e-9);
	}
}
