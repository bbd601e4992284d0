// Stand-in for the map SDK (no registry serves it): a point-of-interest search result; the
// stand-in answers no such searches.
package com.baidu.mapapi;

public class MKPoiResult {
}
