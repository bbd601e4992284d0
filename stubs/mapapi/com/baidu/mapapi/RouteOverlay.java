// Stand-in for the map SDK (no registry serves it): draws a route as a line through its points.
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.List;

public class RouteOverlay extends Overlay {
	private List<GeoPoint> points;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		points = route.getPoints();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(0, 102, 204));
		paint.setStrokeWidth(6);
		for (int i = 1; points != null && i < points.size(); i++) {
			Point a = mapView.getProjection().toPixels(points.get(i - 1), null);
			Point b = mapView.getProjection().toPixels(points.get(i), null);
			canvas.drawLine(a.x, a.y, b.x, b.y, paint);
		}
	}
}
