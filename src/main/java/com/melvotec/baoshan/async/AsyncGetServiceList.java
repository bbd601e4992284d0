/*
 * Fetches one page of services in a category near a position and reports the parsed rows to a
 * callback. doMethod stores the callback, formats the query and starts the task. The task
 * downloads with DataAccess.HandlerByHttpAddress, and onPostExecute passes the text to
 * Commons.getDataOfIWanShang, which leads to handleData for rows or handleEmptyData otherwise.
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

public class AsyncGetServiceList {
	private Context context;
	/**
	 * Replaced by each doMethod call, so only the latest callback receives results.
	 */
	private DataHandlerOfHashMapCallBack mCallBack;

	public AsyncGetServiceList(Context context) {
		this.context = context;
	}

	public void doMethod(DataHandlerOfHashMapCallBack callBack,
			String categoryid, double lon, double lat,int pageindex) {
		mCallBack=callBack;
		// The argument order lon, lat, categoryid, pageindex must match the placeholders. For
		// example, 121.48, 31.4, "3" and 1 give "?lon=121.48&lat=31.4&c=3&p=1&count=10".
		new getServiceList()
				.execute(String.format(
						context.getString(R.string.server_address)
								+ "itemlist/service/?lon=%s&lat=%s&c=%s&p=%s&count=10",
						lon, lat, categoryid,pageindex));
	}

	private class getServiceList extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg) {
			String xml = null;
			try {
				DataAccess da = new DataAccess(context);

				xml = da.HandlerByHttpAddress(arg[0]);
			} catch (Exception ex) {

				// The exception is printed and swallowed, so null reaches onPostExecute.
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
					// An error is reported as empty data.
					mCallBack.handleEmptyData();
				}
			});
		}
	}

}
