/*
 * Requests one page of the home news list in the background and reports the parsed rows to a
 * callback. doMethod saves the callback and formats the page number into the address before
 * starting the task. The task downloads with DataAccess.getStringByUrl, and onPostExecute passes
 * the text to Commons.getDataOfIWanShang, which decides between the success and error handlers.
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

public class AsyncGetNewsByCategory {

	private Context context;
	private DataHandlerOfHashMapCallBack mCallBack;

	public AsyncGetNewsByCategory(Context context) {
		this.context = context;
	}

	public void doMethod(DataHandlerOfHashMapCallBack callBack, int pageindex) {
		mCallBack=callBack;
		// For pageindex 3 the address is server_address + "itemlist/news/?ishome=1&p=3&count=10".
		// Only the page varies; ishome=1 and count=10 are fixed.
		new getNewsByCategory()
				.execute(String.format(context
						.getString(R.string.server_address)
						+ "itemlist/news/?ishome=1&p=%s&count=10", pageindex));
	}

	private class getNewsByCategory extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg) {
			String xml = null;
			try {
				DataAccess da = new DataAccess(context);
				xml = da.getStringByUrl(arg[0]);
			} catch (Exception ex) {

				// Logged and swallowed, so xml stays null for onPostExecute.
				Commons.logDebug(ex.getMessage());
			}
			return xml;
		}

		@Override
		protected void onPostExecute(String result) {

			Commons.getDataOfIWanShang(context, result, new XmlHandlerOfHashMapCallBack() {
				
				@Override
				public void successHandler(List<HashMap<String, String>> sources) {
					// A non-empty list goes to handleData; an empty one to handleEmptyData.
					if (sources.size() > 0)
						mCallBack.handleData(sources);
					else
						mCallBack.handleEmptyData();
					
				}
				
				@Override
				public void errorHandler() {
					mCallBack.handleEmptyData();
				}
			});
			
		}
	}

}
