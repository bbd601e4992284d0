/*
 * Callback that receives parsed rows as string maps on success, or an error signal.
 */
package com.melvotec.baoshan.common;

import java.util.HashMap;
import java.util.List;

public interface XmlHandlerOfHashMapCallBack {

	void successHandler(List<HashMap<String,String>> _list);

	void errorHandler();

}
