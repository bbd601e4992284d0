// Stand-in for the map SDK (no registry serves it): the result of a driving route search.
package com.baidu.mapapi;

import java.util.List;

public class MKDrivingRouteResult extends MKRouteResult {
	MKDrivingRouteResult(MKPlanNode start, List<MKRoutePlan> plans) {
		super(start, plans);
	}
}
