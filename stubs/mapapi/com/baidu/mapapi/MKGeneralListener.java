// Stand-in for the map SDK (no registry serves it): the listener handed to BMapManager.init. The
// stand-in checks no key and reports nothing to it.
package com.baidu.mapapi;

public interface MKGeneralListener {
}
