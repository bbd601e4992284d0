/*
 * Draws a fixed bitmap marker on a Baidu map at one point given as two E6 integers. The
 * constructor builds the GeoPoint once, and draw re-projects it to screen pixels on every redraw,
 * so the marker follows panning and zooming.
 */
package com.melvotec.baoshan.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.melvotec.baoshan.R;

public class CustomOverlay extends Overlay {

	GeoPoint geoPoint = null;
	Paint paint = null;
	Context mContext = null;
	MapView mMapView = null;
	
	public CustomOverlay(Context context,MapView mapView,int weiduE6,int jingduE6){
		mContext = context;
		mMapView = mapView;
		paint = new Paint();
		geoPoint = new GeoPoint(weiduE6, jingduE6);
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Point p = mMapView.getProjection().toPixels(geoPoint, null);

		Bitmap bitmap = ((BitmapDrawable) mContext.getResources()
				.getDrawable(R.drawable.mark)).getBitmap();
		// The bitmap's top-left corner is placed at the projected pixel, so the image sits below
		// and to the right of the exact location.
		canvas.drawBitmap(bitmap, p.x, p.y, paint);
	}

}
