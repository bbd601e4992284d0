// Stand-in for the map SDK (no registry serves it): an address search result; the stand-in
// answers no address searches.
package com.baidu.mapapi;

public class MKAddrInfo {
}
