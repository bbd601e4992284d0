/*
 * Fetches the details of one scenery item by id in the background and reports the parsed rows to a
 * callback. doMethod saves the callback and puts the id into the query before starting the task.
 * The task downloads with DataAccess.HandlerByHttpAddress, then onPostExecute passes the text to
 * Commons.getDataOfIWanShang, whose success or error handler forwards the outcome.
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

public class AsyncGetSceneryDetails {
	private Context context;
	/**
	 * Set by doMethod before the task starts and read only in onPostExecute.
	 */
	private DataHandlerOfHashMapCallBack mCallBack;

	public AsyncGetSceneryDetails(Context context) {
		this.context = context;
	}

	public void doMethod(DataHandlerOfHashMapCallBack callBack, String id) {
		mCallBack=callBack;
		// An id of "42" gives server_address + "itemlist/scenery/?i=42"; the id is inserted
		// exactly as given.
		new getSceneryDetails()
				.execute(String.format(context
						.getString(R.string.server_address)
						+ "itemlist/scenery/?i=%s", id));
	}

	private class getSceneryDetails extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg) {
			String xml = null;
			try {
				DataAccess da = new DataAccess(context);
				xml = da.HandlerByHttpAddress(arg[0]);
			} catch (Exception ex) {

				// Only the message is printed; null reaches onPostExecute.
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
						// An empty result and an error both call handleEmptyData.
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
