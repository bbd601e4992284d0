// Stand-in for the map SDK (no registry serves it): receives the device's location fixes.
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
