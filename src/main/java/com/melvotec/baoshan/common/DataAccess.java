/*
 * Sends HTTP requests to the app's servers and returns the response bodies as strings. Each POST
 * helper builds a fresh DefaultHttpClient and sets a text/xml header. Some attach an XML body
 * built by parseXMLStr or parseXMLForSql from a parameter map, and a 200 reply is decoded with an
 * encoding taken from string resources. Every POST helper sets mContext to null in its finally
 * block, so after one call the instance can no longer serve a request that reads resources. The
 * GET helpers use HttpURLConnection, swallow every failure and return null instead.
 */
package com.melvotec.baoshan.common;

import android.content.Context;
import android.text.TextUtils;

import com.melvotec.baoshan.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class DataAccess {


	public static final int OPERATE_ERROR = 0;
	private Context mContext = null;
	public static final int WEBSERVER_EXCEPTION = 9;

	public DataAccess(Context c) {
		mContext = c;
	}

	/**
	 * Performs a GET and decodes the body through inputStreamToString. It returns null when the
	 * status is not 200 or when any exception occurs, because the catch discards it.
	 */
	public String getStringByUrl(String _url) {
		String result = null;
		InputStream in = null;
		HttpURLConnection httpConn = null;
		URL url = null;
		URLConnection urlConn = null;
		try {
			url = new URL(_url);
			urlConn = url.openConnection();
			httpConn = (HttpURLConnection) urlConn;
			// getResponseCode opens the connection, so network errors are raised here and fall
			// into the empty catch.
			int httpResponse = httpConn.getResponseCode();
			if (httpResponse == HttpURLConnection.HTTP_OK) {
				in = httpConn.getInputStream();
				result = inputStreamToString(in);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns the live response stream on status 200, and null on any other status or failure. The
	 * caller owns the stream and must close it, because this method never does.
	 */
	public static InputStream getStreamByUrl(String _url) {
		InputStream in = null;
		HttpURLConnection httpConn = null;
		URL url = null;
		URLConnection urlConn = null;
		try {
			url = new URL(_url);
			urlConn = url.openConnection();
			httpConn = (HttpURLConnection) urlConn;
			int httpResponse = httpConn.getResponseCode();
			if (httpResponse == HttpURLConnection.HTTP_OK) {
				in = httpConn.getInputStream();
			}
		} catch (Exception e) {
		}
		return in;
	}

	/**
	 * Reads the whole stream as GB2312 text and appends a space after each line in place of the
	 * line break, so lines "a" and "b" become "a b ". The stream is closed in the finally block
	 * even when reading fails, and a read error returns whatever text was gathered so far.
	 */
	public static String inputStreamToString(InputStream in) {
		BufferedReader br = null;
		InputStreamReader streamReader = null;
		try {
			streamReader = new InputStreamReader(in, "GB2312");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		br = new BufferedReader(streamReader);
		StringBuilder sb = new StringBuilder();
		String readerLine = null;
		try {
			try {
				while ((readerLine = br.readLine()) != null) {
					sb.append(readerLine + " ");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 向版本服务器地址发送请求（参数 url 未使用）
	 * 
	 * @return String 服务器返回的内容，非200时为空字符串
	 * @throws Exception
	 */
	public String openUrlForSendSms(String url) throws Exception {
		// Posts a request with no body to the version address. An exception from execute reaches
		// the caller only after the finally block has cleaned up.
		String result_data = "";
		HttpResponse response = null;
		HttpEntity entity = null;
		HttpPost request = null;
		DefaultHttpClient httpClient = null;
		try {
			String mUrl = mContext
					.getString(R.string.server_version_address);
			request = new HttpPost(mUrl);
			// 加入请求头
			request.addHeader("Content-Type", "text/xml");
			httpClient = new DefaultHttpClient();
			response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 读取服务器返回的字符串数据
				entity = response.getEntity();
				result_data = EntityUtils.toString(entity, mContext
						.getString(R.string.dataaccess_encoding));
			}
		} finally {
			// Once the context is cleared, any later call on this instance that reads a string
			// resource throws NullPointerException, so callers need a fresh DataAccess for each
			// request.
			mContext = null;			
			// Aborting releases the connection without consuming the entity. The per-call
			// connection manager is then shut down, so no client is reused across calls.
			if (request != null && !request.isAborted()) {
				request.abort();
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result_data;
	}

	/**
	 * Posts with no body to the full URL the caller supplies. A 200 reply is decoded with the
	 * resource encoding, and any other status returns an empty string.
	 */
	public String HandlerByHttpAddress(String url) throws Exception {

		Commons.logDebug("HandlerByHttpAddress:" + url);
		String result_data = "";
		HttpResponse response = null;
		HttpEntity entity = null;
		HttpPost request = null;
		DefaultHttpClient httpClient = null;
		try {
			request = new HttpPost(url);
			// 加入请求头
			request.addHeader("Content-Type", "text/xml");
			httpClient = new DefaultHttpClient();
			response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 读取服务器返回的字符串数据
				entity = response.getEntity();
				result_data = EntityUtils.toString(entity, mContext
						.getString(R.string.dataaccess_encoding));
			}
		} finally {
			mContext = null;			
			if (request != null && !request.isAborted()) {
				request.abort();
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return result_data;
	}

	public String HandlerByHttpPostRequest(WeakHashMap<String, String> param,
			String apiname) throws Exception {

		String result_data = "";
		HttpResponse response = null;
		HttpEntity entity = null;
		HttpPost request = null;
		DefaultHttpClient httpClient = null;
		try {
			// The URL is the server_address resource followed directly by apiname with no
			// separator added. parseXMLStr removes the envelope keys from the caller's param map.
			String mUrl = String.format("%s%s", mContext
					.getString(R.string.server_address), apiname);
			request = new HttpPost(mUrl);
			// 加入请求头
			request.addHeader("Content-Type", "text/xml");

			// 此处参数传递设定
			StringEntity se = new StringEntity(parseXMLStr(param), mContext
					.getString(R.string.dataaccess_encoding));
			request.setEntity(se);

			httpClient = new DefaultHttpClient();
			response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 读取服务器返回的字符串数据
				entity = response.getEntity();
				result_data = EntityUtils.toString(entity, mContext
						.getString(R.string.dataaccess_encoding));
			}
		} finally {
			mContext = null;			
			if (request != null && !request.isAborted()) {
				request.abort();
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return result_data;
	}
	
	
	public String HandlerByHttpPostRequest(WeakHashMap<String, String> param)
			throws Exception {

		String result_data = "";
		HttpResponse response = null;
		HttpEntity entity = null;
		HttpPost request = null;
		DefaultHttpClient httpClient = null;
		try {
			// Same flow as the apiname overload, except that the path comes from the
			// server_action_sync_url resource.
			String mUrl = String.format("%s%s", mContext
					.getString(R.string.server_address), mContext
					.getString(R.string.server_action_sync_url));
			request = new HttpPost(mUrl);
			// 加入请求头
			request.addHeader("Content-Type", "text/xml");

			// 此处参数传递设定
			StringEntity se = new StringEntity(parseXMLStr(param), mContext
					.getString(R.string.dataaccess_encoding));
			request.setEntity(se);

			httpClient = new DefaultHttpClient();
			response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 读取服务器返回的字符串数据
				entity = response.getEntity();
				result_data = EntityUtils.toString(entity, mContext
						.getString(R.string.dataaccess_encoding));
			}
		} finally {
			mContext = null;			
			if (request != null && !request.isAborted()) {
				request.abort();
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return result_data;
	}

	//提交版本更新
	public String PostXmlForVersionUpdate(WeakHashMap<String, String> param)
			throws Exception {

		String result_data = "";
		HttpResponse response = null;
		HttpEntity entity = null;
		HttpPost request = null;
		DefaultHttpClient httpClient = null;
		try {
			// Posts the XML from param to the version server address instead of the main server.
			String mUrl = mContext
					.getString(R.string.server_version_address);
			request = new HttpPost(mUrl);
			// 加入请求头
			request.addHeader("Content-Type", "text/xml");

			// 此处参数传递设定
			StringEntity se = new StringEntity(parseXMLStr(param), mContext
					.getString(R.string.dataaccess_encoding));
			request.setEntity(se);

			httpClient = new DefaultHttpClient();
			response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 读取服务器返回的字符串数据
				entity = response.getEntity();
				result_data = EntityUtils.toString(entity, mContext
						.getString(R.string.dataaccess_encoding));
			}
		} finally {
			mContext = null;			
			if (request != null && !request.isAborted()) {
				request.abort();
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return result_data;
	}
	
	
	/**
	 * Sends a flat list of item elements to the async URL. Unlike the parseXMLStr-based posts, a
	 * non-200 status returns null rather than an empty string, while an empty 200 body still
	 * returns "".
	 */
	public String HandlerByHttpPostRequestForSQL(
			WeakHashMap<String, String> param) throws Exception {
		String result_data = "";
		HttpResponse response = null;
		HttpEntity entity = null;
		HttpPost request = null;
		DefaultHttpClient httpClient = null;
		try {
			String mUrl = String.format("%s%s", mContext
					.getString(R.string.server_address), mContext
					.getString(R.string.server_action_async_url));
			request = new HttpPost(mUrl);
			// 加入请求头
			request.addHeader("Content-Type", "text/xml");

			// 此处参数传递设定
			StringEntity se = new StringEntity(parseXMLForSql(param), mContext
					.getString(R.string.dataaccess_encoding));
			request.setEntity(se);

			httpClient = new DefaultHttpClient();
			// 使用HttpClient 发送Post请求
			try {
				// Execution failures are logged and rethrown unchanged, so the caller still sees
				// their exact class.
				response = httpClient.execute(request);
			} catch (Exception ee) {
				Commons.logDebug(ee.getMessage());
				throw ee;
			}
			// 如果服务器成功地返回响应
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 读取服务器返回的字符串数据
				entity = response.getEntity();
				result_data = EntityUtils.toString(entity, mContext
						.getString(R.string.dataaccess_encoding));
			}else{
				result_data = null;
			}
		} finally {
			mContext = null;			
			if (request != null && !request.isAborted()) {
				request.abort();
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return result_data;
	}

	// 发送String数据
	public String HandlerByHttpPostRequest(String temp, String url)
			throws Exception {
		// Posts temp as-is in UTF-8 to the given URL and decodes the reply as UTF-8 whatever the
		// resource encoding says. A non-200 status yields null. This method never reads mContext,
		// so it still works after another call has cleared the context.
		String result_data = "";

		HttpResponse response = null;
		HttpEntity entity = null;
		HttpPost request = null;
		DefaultHttpClient httpClient = null;
		try {
			request = new HttpPost(url);

			// 加入请求头
			request.addHeader("Content-Type", "text/xml");

			// 此处参数传递设定
			StringEntity se = new StringEntity(temp, "UTF-8");
			request.setEntity(se);

			httpClient = new DefaultHttpClient();

			// 使用HttpClient 发送Post请求
			try {
				response = httpClient.execute(request);
			} catch (Exception ee) {
				Commons.logDebug(ee.getMessage());
				throw ee;
			}
			// 如果服务器成功地返回响应
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 读取服务器返回的字符串数据

				entity = response.getEntity();
				result_data = EntityUtils.toString(entity, "UTF-8");
			}else{
				result_data = null;
			}
		} finally {
			mContext = null;			
			if (request != null && !request.isAborted()) {
				request.abort();
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result_data;
	}

	// 将参数解析成xml
	private String parseXMLStr(WeakHashMap<String, String> param) {
		// A null or empty map yields an empty string. Otherwise the envelope values are read
		// before their keys are removed, and any that are absent are formatted as the text null.
		StringBuilder xml = new StringBuilder("");
		if (param != null) {
			if (!param.isEmpty()) {
				xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				xml.append(String.format("<BasfMessage version=\"%s\">",
						param.get("version")));

				xml.append("<ActionName>");
				xml.append(String.format("<classname>%s</classname>", param
						.get("classname")));
				xml.append(String.format("<method>%s</method>", param
						.get("method")));
				xml.append("</ActionName>");

				xml.append("<UrlParms>");
				// Removing the envelope keys mutates the caller's map so that only the remaining
				// entries become Parms. For example, {version=1, classname=C, method=m, id=5}
				// yields one Parms with key id and value 5. Entry order follows the WeakHashMap
				// iteration, not insertion order.
				if (param.containsKey("version"))
					param.remove("version");
				if (param.containsKey("classname"))
					param.remove("classname");
				if (param.containsKey("method"))
					param.remove("method");

				Iterator<Map.Entry<String, String>> iter = param.entrySet()
						.iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					xml.append("<Parms>");
					xml.append(String.format("<key>%s</key>",
							entry.getKey()));
					// Only values are HTML-escaped, so a<b becomes a&lt;b. Keys go in raw, and a
					// null value is written as null.
					xml.append(String.format("<value>%s</value>", TextUtils
							.htmlEncode(String.valueOf(entry.getValue()))));
					xml.append("</Parms> ");
				}
				xml.append("</UrlParms>");
				xml.append("</BasfMessage>");
			}
		}
		Commons.logDebug(xml.toString());
		return xml.toString();
	}

	/**
	 * Builds the body for the SQL post. Only version is moved into the root attribute and removed
	 * from param. Each remaining entry becomes an item whose modelName is the key and whose value
	 * is escaped, so {version=2, t=x} gives one item for t.
	 */
	private String parseXMLForSql(WeakHashMap<String, String> param) {
		StringBuilder xml = new StringBuilder("");
		if (param != null) {
			if (!param.isEmpty()) {
				xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				xml.append(String.format("<BasfMessage version=\"%s\">",
						param.get("version")));

				if (param.containsKey("version"))
					param.remove("version");

				Iterator<Map.Entry<String, String>> iter = param.entrySet()
						.iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					xml.append("<item>");
					xml.append(String.format(
							"<modelName>%s</modelName>", entry
									.getKey()));
					xml.append(String.format(
							"<value>%s</value>", TextUtils.htmlEncode(String
									.valueOf(entry.getValue()))));
					xml.append("</item>");
				}
				xml.append("</BasfMessage>");
			}
		}
		Commons.logDebug(xml.toString());
		return xml.toString();
	}
}
