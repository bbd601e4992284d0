// Stand-in for the map SDK (no registry serves it): one route, the points it runs through.
package com.baidu.mapapi;

import java.util.List;

public class MKRoute {
	private final List<GeoPoint> points;

	MKRoute(List<GeoPoint> points) {
		this.points = points;
	}

	public List<GeoPoint> getPoints() {
		return points;
	}
}
