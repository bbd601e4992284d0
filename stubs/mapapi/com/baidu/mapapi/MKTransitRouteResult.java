// Stand-in for the map SDK (no registry serves it): the result of a transit route search.
package com.baidu.mapapi;

import java.util.List;

public class MKTransitRouteResult extends MKRouteResult {
	MKTransitRouteResult(MKPlanNode start, List<MKRoutePlan> plans) {
		super(start, plans);
	}
}
