/*
 * Requests the map-mode service list for one category in the background and reports the parsed
 * rows to a callback. doMethod saves the callback and formats the category into a fixed map query
 * before starting the task. The task downloads with DataAccess.HandlerByHttpAddress, and
 * onPostExecute passes the text to Commons.getDataOfIWanShang, whose callbacks separate rows from
 * no data.
 */
package com.melvotec.baoshan.async;

import android.content.Context;
import android.os.AsyncTask;

import com.melvotec.baoshan.R;
import com.melvotec.baoshan.common.Commons;
import com.melvotec.baoshan.common.DataAccess;
import com.melvotec.baoshan.common.DataHandlerOfHashMapCallBack;
import com.melvotec.baoshan.common.XmlHandlerOfHashMapCallBack;

import java.util.HashMap;
import java.util.List;

public class AsyncGetServiceMapList {
	private Context context;
	/**
	 * Set before each run and read after the download, so the last caller wins.
	 */
	private DataHandlerOfHashMapCallBack mCallBack;

	public AsyncGetServiceMapList(Context context) {
		this.context = context;
	}

	public void doMethod(DataHandlerOfHashMapCallBack callBack, String categoryid) {
		mCallBack=callBack;
		// A categoryid of "5" gives "itemlist/service/?mode=map&top=100&c=5"; there are no page or
		// position parameters.
		new getServiceMapList()
				.execute(String.format(context
						.getString(R.string.server_address)
						+ "itemlist/service/?mode=map&top=100&c=%s", categoryid));
	}

	private class getServiceMapList extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg) {
			String xml = null;
			try {
				DataAccess da = new DataAccess(context);

				xml = da.HandlerByHttpAddress(arg[0]);
			} catch (Exception ex) {

				// The failure is printed; xml stays null.
				System.out.println(ex.getMessage());
			}
			return xml;
		}

		@Override
		protected void onPostExecute(String result) {
			Commons.getDataOfIWanShang(context, result, new XmlHandlerOfHashMapCallBack() {
				
				@Override
				public void successHandler(List<HashMap<String, String>> sources) {
					if (sources.size() > 0) {
						mCallBack.handleData(sources);
					} else {
						mCallBack.handleEmptyData();
					}
					
				}
				
				@Override
				public void errorHandler() {
					// Errors and empty lists look alike to the caller.
					mCallBack.handleEmptyData();
				}
			});
		}
	}

}
