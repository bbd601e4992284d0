/*
 * Downloads the site's "websitelist" data off the UI thread and reports the parsed rows to a
 * caller's callback. doMethod stores the callback, then starts the inner task. The task fetches
 * the XML in the background and, on the UI thread, passes it to Commons.getDataOfIWanShang, whose
 * success or error outcome picks the callback method.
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

public class AsyncGetAboutus {
	private Context context;
	/**
	 * Read only when a task finishes, so a second doMethod call before then makes both tasks
	 * report to the newer callback.
	 */
	private DataHandlerOfHashMapCallBack mCallBack;

	public AsyncGetAboutus(Context context) {
		this.context = context;
	}

	public void doMethod(DataHandlerOfHashMapCallBack callBack) {
		mCallBack=callBack;
		new getAboutus()
				.execute(String.format(context
						.getString(R.string.server_address)
						+ "websitelist"));
	}

	private class getAboutus extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg) {
			// Stays null when the download throws, and onPostExecute then receives that null.
			String xml = null;
			try {
				DataAccess da = new DataAccess(context);

				xml = da.HandlerByHttpAddress(arg[0]);
			} catch (Exception ex) {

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
					mCallBack.handleEmptyData();
				}
			});
		}
	}

}
