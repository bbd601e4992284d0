/*
 * Requests one page of the scenery list in the background and reports the parsed rows to a
 * callback. doMethod stores the callback, formats the page number into the address and runs the
 * task. The task downloads with DataAccess.HandlerByHttpAddress, and onPostExecute passes the text
 * to Commons.getDataOfIWanShang, whose callbacks choose between handleData and handleEmptyData.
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

public class AsyncGetSceneryList {
	private Context context;
	/**
	 * Overwritten by each doMethod, so overlapping requests report to the newest callback.
	 */
	private DataHandlerOfHashMapCallBack mCallBack;

	public AsyncGetSceneryList(Context context) {
		this.context = context;
	}

	public void doMethod(DataHandlerOfHashMapCallBack callBack, int pageindex) {
		mCallBack=callBack;
		// pageindex 2 yields "itemlist/scenery?p=2&count=10". This path has no slash before "?",
		// unlike the scenery detail request.
		new getSceneryList()
				.execute(String.format(context
						.getString(R.string.server_address)
						+ "itemlist/scenery?p=%s&count=10",pageindex));
	}

	private class getSceneryList extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg) {
			String xml = null;
			try {
				DataAccess da = new DataAccess(context);

				xml = da.HandlerByHttpAddress(arg[0]);
			} catch (Exception ex) {

				// The failure is printed, and the null xml goes on to onPostExecute.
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
					// Errors are reported to the caller as empty data.
					mCallBack.handleEmptyData();
				}
			});
		}
	}

}
