// Stand-in for the map SDK (no registry serves it): a start or end of a route search.
package com.baidu.mapapi;

public class MKPlanNode {
	public GeoPoint pt;
}
