// Stand-in for the map SDK (no registry serves it): the activity that hosts a MapView.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected BMapManager mapManager;

	public boolean initMapActivity(BMapManager manager) {
		mapManager = manager;
		return true;
	}

	protected abstract boolean isRouteDisplayed();
}
