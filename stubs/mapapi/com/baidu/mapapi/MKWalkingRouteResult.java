// Stand-in for the map SDK (no registry serves it): the result of a walking route search.
package com.baidu.mapapi;

import java.util.List;

public class MKWalkingRouteResult extends MKRouteResult {
	MKWalkingRouteResult(MKPlanNode start, List<MKRoutePlan> plans) {
		super(start, plans);
	}
}
