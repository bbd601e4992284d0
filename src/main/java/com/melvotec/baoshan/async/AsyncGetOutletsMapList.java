/*
 * Requests the outlet list in map mode in the background and passes the parsed rows to a callback.
 * doMethod stores the callback and starts the task with a fixed address. The task downloads with
 * DataAccess.HandlerByHttpAddress, and onPostExecute hands the text to Commons.getDataOfIWanShang,
 * whose callbacks choose handleData or handleEmptyData.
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

public class AsyncGetOutletsMapList {
	private Context context;
	/**
	 * Replaced on each doMethod call and read only after a download, so the last caller gets the
	 * result.
	 */
	private DataHandlerOfHashMapCallBack mCallBack;

	public AsyncGetOutletsMapList(Context context) {
		this.context = context;
	}

	public void doMethod(DataHandlerOfHashMapCallBack callBack ) {
		mCallBack=callBack;
		// The query is fixed, mode=map&top=100, with no page or position, so every call asks for
		// the same list.
		new getOutletsMapList()
				.execute(String.format(context
						.getString(R.string.server_address)
						+ "itemlist/outlets/?mode=map&top=100"));
	}

	private class getOutletsMapList extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg) {
			String xml = null;
			try {
				DataAccess da = new DataAccess(context);

				xml = da.HandlerByHttpAddress(arg[0]);
			} catch (Exception ex) {

				// The exception is printed and swallowed, so xml stays null.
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
						// No rows is reported the same way as an error.
						mCallBack.handleEmptyData();
					}
					
				}
				
				@Override
				public void errorHandler() {
					mCallBack.handleEmptyData();
				}
			});
		}
	}

}
