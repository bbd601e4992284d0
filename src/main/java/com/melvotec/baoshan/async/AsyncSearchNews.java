/*
 * Builds a search URL from the page and keyword, fetches its XML on a background thread, parses it
 * with the portal parser and reports back to the caller. The caller gets handleData for a
 * non-empty list, and handleEmptyData for an empty list, a parse error or a failed fetch. If
 * building the URL throws, the exception is only logged and the callback is never called.
 */
package com.melvotec.baoshan.async;

import android.content.Context;
import android.os.AsyncTask;

import com.melvotec.baoshan.R;
import com.melvotec.baoshan.common.Commons;
import com.melvotec.baoshan.common.DataAccess;
import com.melvotec.baoshan.common.DataHandlerOfHashMapCallBack;
import com.melvotec.baoshan.common.XmlHandlerOfHashMapCallBack;
import com.melvotec.baoshan.model.Api;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * Searches the news titles for a keyword, ten items per page.
 */
public class AsyncSearchNews {

	private Context context;
	private DataHandlerOfHashMapCallBack mCallBack;

	public AsyncSearchNews(Context context) {
		this.context = context;
	}

	/**
	 * The keyword is URL-encoded in dataaccess_encoding. Example: pageindex 1 and "天街" give
	 * "itemlist/news/?count=10&p=1&titlekey=%E5%A4%A9%E8%A1%97".
	 */
	public void doMethod(DataHandlerOfHashMapCallBack callBack, int pageindex, String keyword) {
		// Kept in a field because the task reports through it later; a second call before the
		// first finishes replaces it, so both results go to the newer callback.
		mCallBack=callBack;
		try {
			new searchNews()
					.execute(String.format(context
							.getString(R.string.server_address)
							+ Api.searchNews, pageindex, URLEncoder.encode(keyword,
							context.getString(R.string.dataaccess_encoding))));
		} catch (Exception ex) {
			Commons.logDebug(ex.getMessage());
		}
	}

	private class searchNews extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg) {
			String xml = null;
			try {
				DataAccess da = new DataAccess(context);

				xml = da.HandlerByHttpAddress(arg[0]);
			} catch (Exception ex) {

				// A failed fetch returns null, which onPostExecute passes to the parser; the
				// parser reports an error, so the caller sees handleEmptyData.
				System.out.println(ex.getMessage());
			}
			return xml;
		}

		@Override
		protected void onPostExecute(String result) {

			Commons.getDataOfIWanShang(context, result, new XmlHandlerOfHashMapCallBack() {
				
				@Override
				public void successHandler(List<HashMap<String, String>> sources) {
					// An empty parsed list is reported as empty data rather than as a list with no
					// rows.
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
