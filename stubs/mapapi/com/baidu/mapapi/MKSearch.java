// Stand-in for the map SDK (no registry serves it): the route service. It answers each search on
// the main thread through the listener with a route straight from start to end, or with a null
// result and an error code where a node has no point.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MKSearch {
	public static final int ERROR_NODE_MISSING = 4;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/**
	 * The policy is ignored here, whereas in the Baidu SDK it sets how later driving searches
	 * choose a route, such as fastest or shortest.
	 */
	public int setDrivingPolicy(int policy) {
		return 0;
	}

	public int setTransitPolicy(int policy) {
		return 0;
	}

	private static List<MKRoutePlan> plan(MKPlanNode start, MKPlanNode end) {
		if (start == null || end == null || start.pt == null || end.pt == null) {
			return null;
		}
		MKRoute route = new MKRoute(Arrays.asList(start.pt, end.pt));
		return Collections.singletonList(new MKRoutePlan(Collections.singletonList(route)));
	}

	public int walkingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
		final List<MKRoutePlan> plans = plan(start, end);
		handler.post(new Runnable() {
			public void run() {
				listener.onGetWalkingRouteResult(plans == null ? null : new MKWalkingRouteResult(start, plans),
						plans == null ? ERROR_NODE_MISSING : 0);
			}
		});
		return 0;
	}

	public int drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
		final List<MKRoutePlan> plans = plan(start, end);
		handler.post(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(plans == null ? null : new MKDrivingRouteResult(start, plans),
						plans == null ? ERROR_NODE_MISSING : 0);
			}
		});
		return 0;
	}

	public int transitSearch(String city, final MKPlanNode start, final MKPlanNode end) {
		final List<MKRoutePlan> plans = plan(start, end);
		handler.post(new Runnable() {
			public void run() {
				listener.onGetTransitRouteResult(plans == null ? null : new MKTransitRouteResult(start, plans),
						plans == null ? ERROR_NODE_MISSING : 0);
			}
		});
		return 0;
	}
}
