// Stand-in for the map SDK (no registry serves it): the manager a MapActivity binds to. It has no
// engine to start or stop; it hands out the location manager.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private final Context context;
	private MKLocationManager locationManager;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}

	public MKLocationManager getLocationManager() {
		if (locationManager == null) {
			locationManager = new MKLocationManager(context);
		}
		return locationManager;
	}
}
