/*
 * Fetches the details of one service item in the background and reports the parsed rows to a
 * callback. doMethod saves the callback and puts the service id into the query before starting the
 * task. The task downloads with DataAccess.HandlerByHttpAddress, and onPostExecute hands the text
 * to Commons.getDataOfIWanShang, whose success or error handler passes the result on.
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

public class AsyncGetServiceDetails {
	private Context context;
	/**
	 * Read when the download completes, so it must be set before the task runs, which doMethod
	 * does.
	 */
	private DataHandlerOfHashMapCallBack mCallBack;

	public AsyncGetServiceDetails(Context context) {
		this.context = context;
	}

	public void doMethod(DataHandlerOfHashMapCallBack callBack, String serviceid) {
		mCallBack=callBack;
		// A serviceid of "7" gives server_address + "itemlist/service/?i=7"; the value goes in
		// unchanged.
		new getServiceDetails()
				.execute(String.format(context
						.getString(R.string.server_address)
						+ "itemlist/service/?i=%s", serviceid));
	}

	private class getServiceDetails extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg) {
			String xml = null;
			try {
				DataAccess da = new DataAccess(context);

				xml = da.HandlerByHttpAddress(arg[0]);
			} catch (Exception ex) {

				// Only the message is printed; xml stays null.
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
					// Both no rows and an error end in handleEmptyData.
					mCallBack.handleEmptyData();
				}
			});
		}
	}

}
