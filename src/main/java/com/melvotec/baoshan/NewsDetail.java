/*
 * Shows one news article: the title, source and date passed in the launching intent fill a header,
 * and the article body is loaded into a WebView from a server address formatted with the intent's
 * link. A progress bar shows while the page loads. At 100 percent the WebChromeClient posts
 * message 1 to the activity's handler, which hides the bar on the UI thread. The intent must be
 * read before the views are set up, since setup uses its values.
 */
package com.melvotec.baoshan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvotec.baoshan.common.ScreenManager;
import com.melvotec.baoshan.dao.DBAdapter;

public class NewsDetail extends Activity {

	private String title = null;
	private String from = null;
	private String pubdate = null;
	private String category = null;
	private String link = null;

	/**
	 * Created with the activity, so its messages run on the main thread, where views may be
	 * changed; only what 1 is handled.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (pb != null) {
					pb.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	private TextView tvTitle = null;
	private TextView tvNewsTitle = null;
	private TextView tvFrom = null;
	private WebView webview = null;
	private ProgressBar pb = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsdetails);
		// Must precede initComponent, which reads the fields filled here.
		getIntentInfo();
		initComponent();
		ScreenManager.getScreenManager().pushActivity(this);
	}

	private void initComponent() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(DBAdapter.getCategoryName(this,category,true));
		
		tvNewsTitle=(TextView) findViewById(R.id.tv_newtitle);
		tvFrom=(TextView) findViewById(R.id.tv_from);
		
		tvNewsTitle.setText(title);
		tvFrom.setText(pubdate + " 来源："+ from);
		
		pb = (ProgressBar) findViewById(R.id.pb_right);
		pb.setVisibility(View.VISIBLE);
		
		webview=(WebView) findViewById(R.id.webview);
		WebSettings ws=webview.getSettings();
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Keeps followed links inside this WebView instead of handing them to another app.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
		webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if(newProgress==100){
					Message message=new Message();
					message.what=1;
					handler.sendMessage(message);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		try {
			// The server address resource is a format string, and the link extra fills its
			// placeholder.
			webview.loadUrl(String.format(getString(R.string.server_address_wap), link));
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}

	private void getIntentInfo() {
		Intent intent = this.getIntent();
		Bundle b = intent.getExtras();
		this.title = b.getString("title");
		this.from = b.getString("from");
		this.pubdate = b.getString("pubdate");
		this.category = b.getString("category");
		this.link = b.getString("link");
	}
}
