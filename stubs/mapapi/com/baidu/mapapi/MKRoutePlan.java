// Stand-in for the map SDK (no registry serves it): one plan of a route result, its routes.
package com.baidu.mapapi;

import java.util.List;

public class MKRoutePlan {
	private final List<MKRoute> routes;

	MKRoutePlan(List<MKRoute> routes) {
		this.routes = routes;
	}

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}
}
