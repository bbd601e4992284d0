/*
 * Base class for screen tests. One portal server runs for each test class, and every test starts
 * with external storage mounted and a fixed location. Static helpers drive the screens: they wait
 * on the main looper, follow started intents, tap list rows and map points, and convert
 * coordinates.
 */
package com.melvotec.baoshan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.melvotec.baoshan.model.LocationInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

import portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens under Robolectric against the portal stand-in, with an SD card and the default fix. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	private static PortalServer portal;

	@BeforeClass
	public static void startPortal() throws Exception {
		// Started once per class, before any screen fetches from it, and stopped after the class's
		// last test.
		portal = new PortalServer(PortalServer.PORT);
		portal.start();
	}

	@AfterClass
	public static void stopPortal() {
		portal.stop();
	}

	@Before
	public void mountSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A fixed position, so that lists and maps reading LocationInfo see the same coordinates
		// in every test.
		LocationInfo.Latitude = 30.65972137451172;
		LocationInfo.Longitude = 104.075927734375;
	}

	/** Runs the main looper until done holds (async tasks finish on their own threads). */
	static void waitFor(BooleanSupplier done) {
		// The deadline is ten seconds from the call. Each pass idles the main looper so that
		// posted callbacks such as onPostExecute run, checks the condition, then sleeps 20 ms.
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			// Fails the test instead of looping forever.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs Splash against the portal, which stores the categories, and opens the Main it starts. */
	static Main startApp() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// The wait ends once Splash has queued any start intent; follow then checks that it is for
		// Main.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return follow(splash, Main.class);
	}

	/** Opens the screen that from started last, which must be of class cls. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// getNextStartedActivity consumes the intent, so a second follow from the same screen sees
		// the next one or fails.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return open(cls, next);
	}

	/** The intent of the next started activity, which must have the given action. */
	static Intent started(Activity from, String action) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(action, next.getAction());
		return next;
	}

	/** Taps the map as a finger would, dx and dy pixels off the point. */
	static void tapMap(MapView map, GeoPoint point, int dx, int dy) {
		// The point is turned into screen pixels by the map's own projection, so dx and dy are in
		// pixels, not degrees.
		Point p = map.getProjection().toPixels(point, null);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x + dx, p.y + dy, 0));
		// Down and up at the same spot 50 ms apart read as a tap rather than a drag.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x + dx, p.y + dy, 0));
	}

	/** Whether the map is centred on the point, to the pixel. */
	static boolean centred(MapView map, GeoPoint at) {
		Point p = map.getProjection().toPixels(at, null);
		// A tolerance of one pixel each way absorbs integer halving; for example, width 481 gives
		// a centre of 240.
		return Math.abs(p.x - map.getWidth() / 2) <= 1 && Math.abs(p.y - map.getHeight() / 2) <= 1;
	}

	static Location fix(double latitude, double longitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	static GeoPoint point(double latitude, double longitude) {
		// GeoPoint takes microdegrees and the cast truncates; for example, 30.65972137451172
		// becomes 30659721.
		return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Binds row i of the list as the list would, and taps it. */
	static View tap(AdapterView<?> list, int i) {
		// With no recycled view, getView builds a fresh row, which performItemClick receives with
		// the index as both position and id.
		View row = list.getAdapter().getView(i, null, list);
		list.performItemClick(row, i, i);
		return row;
	}
}
