/*
 * Fetches one page of news in the background, either the home list or one category, and reports
 * the parsed rows to a callback. Both doMethod overloads store the callback and start the same
 * getNews task with different queries. The task downloads with DataAccess.HandlerByHttpAddress,
 * then onPostExecute hands the text to Commons.getDataOfIWanShang, whose success or error handler
 * forwards the result.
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

public class AsyncGetTopNews {

	private Context context;
	/**
	 * Shared by both overloads and overwritten by each call, so overlapping requests report to the
	 * newest callback.
	 */
	private DataHandlerOfHashMapCallBack mCallBack;

	public AsyncGetTopNews(Context context) {
		this.context = context;
	}

	public void doMethod(DataHandlerOfHashMapCallBack callBack, int pageindex) {
		mCallBack=callBack;
		// The home list is filtered by ishome=1. pageindex 2 gives
		// "itemlist/news/?ishome=1&p=2&count=10".
		new getNews()
				.execute(String.format(context
						.getString(R.string.server_address)
						+ "itemlist/news/?ishome=1&p=%s&count=10", pageindex));
	}
	
	public void doMethod(DataHandlerOfHashMapCallBack callBack, int pageindex,String categoryId) {
		mCallBack=callBack;
		// This overload filters by category instead of ishome. pageindex 1 with categoryId "4"
		// gives "itemlist/news/?p=1&c=4&count=10".
		new getNews()
				.execute(String.format(context
						.getString(R.string.server_address)
						+ "itemlist/news/?p=%s&c=%s&count=10", pageindex,categoryId));
	}

	private class getNews extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg) {
			String xml = null;
			try {
				DataAccess da = new DataAccess(context);

				xml = da.HandlerByHttpAddress(arg[0]);
			} catch (Exception ex) {

				// Only the message is printed, so a failed fetch yields null.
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
					// Errors reach the caller as empty data.
					mCallBack.handleEmptyData();
				}
			});
		}
	}

}
