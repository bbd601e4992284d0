// Stand-in for the map SDK (no registry serves it): what the walking, driving and transit
// results share: the start node and the plans found.
package com.baidu.mapapi;

import java.util.List;

public class MKRouteResult {
	private final MKPlanNode start;
	private final List<MKRoutePlan> plans;

	MKRouteResult(MKPlanNode start, List<MKRoutePlan> plans) {
		this.start = start;
		this.plans = plans;
	}

	public MKPlanNode getStart() {
		return start;
	}

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
