// Stand-in for the map SDK (no registry serves it): draws a dot at the last known fix once
// enabled.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

public class MyLocationOverlay extends Overlay {
	private final MKLocationManager locationManager;
	private boolean enabled;

	public MyLocationOverlay(Context context, MapView mapView) {
		locationManager = new BMapManager(context).getLocationManager();
	}

	public boolean enableMyLocation() {
		enabled = true;
		return true;
	}

	/**
	 * No compass is drawn here, unlike in the Baidu SDK.
	 */
	public boolean enableCompass() {
		return true;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Location fix = enabled ? locationManager.getLocationInfo() : null;
		if (fix != null) {
			Point p = mapView.getProjection().toPixels(
					new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6)), null);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLUE);
			canvas.drawCircle(p.x, p.y, 8, paint);
		}
	}
}
