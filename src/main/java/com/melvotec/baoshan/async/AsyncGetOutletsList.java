/*
 * Fetches one page of outlets near a position in the background and reports the parsed rows to a
 * callback. doMethod stores the callback and builds the query from longitude, latitude and page
 * number, then starts the task. The task downloads with DataAccess.HandlerByHttpAddress, and
 * onPostExecute hands the text to Commons.getDataOfIWanShang to reach the success or error
 * handler.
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

public class AsyncGetOutletsList {
	private Context context;
	private DataHandlerOfHashMapCallBack mCallBack;

	public AsyncGetOutletsList(Context context) {
		this.context = context;
	}

	public void doMethod(DataHandlerOfHashMapCallBack callBack, double lon,
			double lat,int pageindex) {
		mCallBack=callBack;
		// With lon 121.48, lat 31.4 and pageindex 1 this gives
		// "itemlist/outlets/?lon=121.48&lat=31.4&p=1&count=10". %s prints each double in its
		// toString form.
		new getOutletsList()
				.execute(String.format(
						context.getString(R.string.server_address)
								+ "itemlist/outlets/?lon=%s&lat=%s&p=%s&count=10",
						lon, lat,pageindex));
	}

	private class getOutletsList extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg) {
			String xml = null;
			try {
				DataAccess da = new DataAccess(context);

				xml = da.HandlerByHttpAddress(arg[0]);
			} catch (Exception ex) {

				// Only the message is printed, so a failed fetch returns null.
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
					// Errors and empty lists both end in handleEmptyData.
					mCallBack.handleEmptyData();
				}
			});
		}
	}

}
