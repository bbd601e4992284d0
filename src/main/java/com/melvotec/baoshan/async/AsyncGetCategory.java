/*
 * Loads the channel list for "news" and "service" in the background and reports it to a callback.
 * doMethod saves the callback in mCallBack and runs the task. The task fetches the text with
 * DataAccess.getStringByUrl, then, back on the UI thread, hands it to Commons.getDataOfIWanShang,
 * whose callbacks separate rows from no data.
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

public class AsyncGetCategory {

	private Context context;
	/**
	 * Overwritten by each doMethod call and read only in onPostExecute, so overlapping requests
	 * all report to the latest callback.
	 */
	private DataHandlerOfHashMapCallBack mCallBack;

	public AsyncGetCategory(Context context) {
		this.context = context;
	}

	public void doMethod(DataHandlerOfHashMapCallBack callBack) {
		mCallBack=callBack;
		new getCategory()
				.execute(context.getString(R.string.server_address)
						+ "channellist/news,service");
	}

	private class getCategory extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg) {
			String xml = null;
			try {
				DataAccess da = new DataAccess(context);
				xml = da.getStringByUrl(arg[0]);
			} catch (Exception ex) {

				// The failure is only logged, and the null xml still goes to onPostExecute.
				Commons.logDebug(ex.getMessage());
			}
			return xml;
		}

		@Override
		protected void onPostExecute(String result) {

			Commons.getDataOfIWanShang(context, result, new XmlHandlerOfHashMapCallBack() {
				
				@Override
				public void successHandler(List<HashMap<String, String>> sources) {
					// An empty list is treated like errorHandler: both end in handleEmptyData.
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
