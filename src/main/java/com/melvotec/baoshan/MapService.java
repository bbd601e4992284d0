/*
 * Background service that starts its own map manager on creation, subscribes to location updates
 * and copies each non-null fix into the static LocationInfo fields. It cannot be bound, since
 * onBind returns null. onDestroy undoes the setup steps in reverse order.
 */
package com.melvotec.baoshan;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKLocationManager;
import com.melvotec.baoshan.model.LocationInfo;

/**
 * Started by Splash. Writes each fix of the device into LocationInfo, which the lists and maps
 * read. It keeps its own map manager, apart from the one MyMap shares.
 */
public class MapService extends Service implements LocationListener {

	private BMapManager mapManager = null;
	private MKLocationManager locationManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mapManager = new BMapManager(getApplication());
		// The manager is initialised and started before its location manager is requested, the
		// order that the teardown reverses.
		mapManager.init(getString(R.string.baidumap_code), null);
		mapManager.start();
		locationManager = mapManager.getLocationManager();
		locationManager.requestLocationUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		// A null fix leaves the last stored coordinates in place.
		if (location != null) {
			LocationInfo.Latitude = location.getLatitude();
			LocationInfo.Longitude = location.getLongitude();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Updates are removed before the manager is destroyed; the null checks cover an onCreate
		// that stopped part-way.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager = null;
		}
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		super.onDestroy();
	}
}
