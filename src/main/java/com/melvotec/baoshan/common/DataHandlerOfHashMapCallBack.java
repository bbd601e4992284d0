/*
 * Callback that receives rows as string maps, or a signal that none came back.
 */
package com.melvotec.baoshan.common;

import java.util.HashMap;
import java.util.List;

public interface DataHandlerOfHashMapCallBack {

	void handleData(List<HashMap<String, String>> _list);

	void handleEmptyData();
}
