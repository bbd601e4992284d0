/*
 * Callback that receives a list of strings on success, or an error signal.
 */
package com.melvotec.baoshan.common;

import java.util.List;

public interface XmlHandlerCallBack {

	void successHandler(List<String> _list);

	void errorHandler();

}
