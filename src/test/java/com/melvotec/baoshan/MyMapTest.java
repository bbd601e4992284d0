/*
 * Checks MyMap's route screen with native graphics so the drawn map can be sampled pixel by pixel.
 * The destination comes from intent extras as decimal strings, and the start point comes from a
 * GPS fix, either the last known one or a live one. Tests inspect overlays and pixels: the
 * destination mark, one route overlay after each route button, a toast when a search finds
 * nothing, and re-centring on a new fix. The second test shows that route buttons only toast until
 * a fix exists.
 */
package com.melvotec.baoshan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.RouteOverlay;
import com.melvotec.baoshan.common.CustomOverlay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native mode makes draw rasterise real pixels that getPixel can read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyMapTest extends AppCase {

	/**
	 * Renders the whole map into a fresh bitmap and reads the colour at a geo point's screen
	 * position shifted by dx, dy pixels; a position outside the bitmap throws.
	 */
	private static int pixel(MapView map, GeoPoint at, int dx, int dy) {
		Bitmap bitmap = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(bitmap));
		Point p = map.getProjection().toPixels(at, null);
		return bitmap.getPixel(p.x + dx, p.y + dy);
	}

	/**
	 * Counts only route overlays, so the destination CustomOverlay does not add to the count.
	 */
	private static long routes(MapView map) {
		return map.getOverlays().stream().filter(o -> o instanceof RouteOverlay).count();
	}

	private static MyMap openTheSnackCity() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMap.class);
		// Coordinates travel as strings, so MyMap must parse them itself.
		intent.putExtra("longitude", "104.0800");
		intent.putExtra("latitude", "30.6620");
		intent.putExtra("servicename", "天街小吃城");
		intent.putExtra("address", "天街东路30号");
		intent.putExtra("tel", "02886002002");
		return Robolectric.buildActivity(MyMap.class, intent).setup().get();
	}

	@Test
	public void showsTheDestinationDrawsEachRouteAndFollowsTheFix() throws Exception {
		LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		// Set before the activity opens, so MyMap can use this fix as the route start at once.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(30.6597, 104.0759));
		MyMap map = openTheSnackCity();
		MapView mapView = (MapView) map.findViewById(R.id.bmapsView);
		assertEquals("天街小吃城", text(map, R.id.showCompany));
		assertEquals("地址：天街东路30号", text(map, R.id.showAddr));
		assertEquals("电话：02886002002", text(map, R.id.showPhone));
		assertTrue(mapView.getOverlays().stream().anyMatch(o -> o instanceof CustomOverlay));
		GeoPoint destination = point(30.6620, 104.0800);
		// the mark's top left corner sits on the point
		assertEquals(Color.rgb(0xD3, 0x2F, 0x2F), pixel(mapView, destination, 12, 16));

		map.findViewById(R.id.showPhone).performClick();
		assertEquals("tel://02886002002", started(map, Intent.ACTION_CALL).getDataString());

		for (int button : new int[] { R.id.btnwalk, R.id.btnbus, R.id.btncar }) {
			map.findViewById(button).performClick();
			// Each new route replaces the previous one, so after every button exactly one route
			// overlay is on the map.
			waitFor(() -> routes(mapView) == 1);
		}
		GeoPoint start = point(30.6597, 104.0759);
		// E6 values are integer microdegrees, so averaging them gives the midpoint of start and
		// destination, e.g. latitude (30659700 + 30662000) / 2 = 30660850, where the route line's
		// colour is expected.
		GeoPoint middle = new GeoPoint((start.getLatitudeE6() + destination.getLatitudeE6()) / 2,
				(start.getLongitudeE6() + destination.getLongitudeE6()) / 2);
		assertEquals(Color.rgb(0, 102, 204), pixel(mapView, middle, 0, 0));

		// The private search object is reached by reflection to run a walking search between empty
		// plan nodes, whose empty result must raise the map_nofound toast.
		Field search = MyMap.class.getDeclaredField("mMKSearch");
		search.setAccessible(true);
		((MKSearch) search.get(map)).walkingSearch(null, new MKPlanNode(), null, new MKPlanNode());
		waitFor(() -> map.getString(R.string.map_nofound).equals(ShadowToast.getTextOfLatestToast()));

		shadowOf(lm).simulateLocation(fix(30.6610, 104.0790));
		// A live fix arriving after opening re-centres the map on it.
		waitFor(() -> centred(mapView, point(30.6610, 104.0790)));
	}

	@Test
	public void aRouteWaitsForTheFirstFix() {
		LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		MyMap map = openTheSnackCity();
		MapView mapView = (MapView) map.findViewById(R.id.bmapsView);
		map.findViewById(R.id.btnwalk).performClick();
		// With no fix yet, the walk button only shows the toast and adds no route.
		assertEquals(map.getString(R.string.map_nofound), ShadowToast.getTextOfLatestToast());
		assertEquals(0, routes(mapView));

		shadowOf(lm).simulateLocation(fix(30.6610, 104.0790));
		waitFor(() -> centred(mapView, point(30.6610, 104.0790)));
		// Once the first fix has arrived, the same button produces a route.
		map.findViewById(R.id.btnwalk).performClick();
		waitFor(() -> routes(mapView) == 1);
	}
}
