/*
 * Lists news in one of three modes (top news, one category, or keyword search) and pages through
 * results with a footer "more" button. istop holds the mode and pageindex the page. Each mode
 * switch resets pageindex to 1 and empties the list through changeType before the first page is
 * fetched. Each fetch method checks the network, shows the footer layout, and calls an async
 * loader whose callback appends rows through initData or shows the no-data text through noData.
 * Categories come from the local database and are laid out as one grid row, and tapping a list row
 * opens NewsDetail with that row's fields.
 */
package com.melvotec.baoshan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melvotec.baoshan.adapter.TopNewsAdapter;
import com.melvotec.baoshan.async.AsyncGetTopNews;
import com.melvotec.baoshan.async.AsyncSearchNews;
import com.melvotec.baoshan.common.Commons;
import com.melvotec.baoshan.common.DataHandlerOfHashMapCallBack;
import com.melvotec.baoshan.common.ScreenManager;
import com.melvotec.baoshan.dao.DBAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻类
 */

public class News extends Activity implements View.OnClickListener {

	private GridView mGridView = null;

	private ListView lvNews = null;
	private TextView tvNoData = null;

	private Button btnTopNews = null;

	private Button btnRight = null;
	// data
	private List<HashMap<String, String>> data = null;
	/**
	 * Rows loaded so far for the current mode, passed to TopNewsAdapter. It is cleared and
	 * appended in place, each time followed by notifyDataSetChanged, and never reassigned.
	 */
	private List<HashMap<String, String>> dataOfNews = null;
	// 标题
	private TextView tvTitle = null;
	// 异步加载头条
	private AsyncGetTopNews asyncGetTopNews = null;
	/**
	 * Created on the first search and reused for later searches and pages.
	 */
	private AsyncSearchNews asyncSearchNews=null;
	// 头条分类适配器
	private TopNewsAdapter tnAdapter = null;
	// 底部
	private View footerView = null;
	// 底部的layout
	private LinearLayout footerLayout = null;

	private Button btnFooter = null;
	/**
	 * Next page to fetch, 1-based. The more button increments it, and each mode switch resets it
	 * to 1.
	 */
	private int pageindex = 1;
	/**
	 * Total reported in the "allcount" field of a page's first row. It is compared with the loaded
	 * row count to decide whether more pages exist.
	 */
	private int count = 0;
	/**
	 * CategoryId of the tapped grid item. getNews sends it for every page of that category.
	 */
	private String currentCategory = null;
	/**
	 * Search text captured when the search button is pressed, and sent again for later pages.
	 */
	private String keyword = null;
	private PopupWindow pop = null;
	private View view = null;
	private EditText etSearch = null;
	private Button btnSearch = null;

	/**
	 * Paging mode: 0 is top news, 1 is a category, 2 is a search. It decides which fetch btn_more
	 * repeats.
	 */
	private int istop = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);

		// 初始化组件
		initComponent();

		// 新闻搜索框
		initPopWindows();
		// 获取数据
		getTopNews(1);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	/**
	 * 
	 * @description 初始化新闻搜索框
	 * @return void
	 */
	private void initPopWindows() {
		// 用来装载popwindow的view
		view = this.getLayoutInflater().inflate(R.layout.pop_news_search,
				null);
		this.etSearch = (EditText) view.findViewById(R.id.et_search);
		this.btnSearch = (Button) view.findViewById(R.id.btn_news_search);
		btnSearch.setOnClickListener(this);
		// 实例化(宽度为屏幕宽度，高度自适应)
		pop = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置透明背景
		pop.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more:
			// 更多
			pageindex++;
			if (istop == 0)
				getTopNews(pageindex);
			else if (istop == 1)
				getNews(pageindex);
			else if (istop == 2)
				searchNews(pageindex);
			break;
		case R.id.btn_topnews:
			// 头条新闻
			// 获取新闻
			istop = 0;
			pageindex = 1;
			changeType();
			getTopNews(1);
			break;
		case R.id.btn_news_search:
			// 搜索
			pop.dismiss();
			pageindex = 1;
			istop = 2;
			// 清空原来的数据
			changeType();
			// The keyword is copied before the field is cleared. An empty field still sends an
			// empty keyword.
			keyword = this.etSearch.getText().toString();
			this.etSearch.setText("");
			searchNews(pageindex);
			break;
		case R.id.btn_right:
			// 新闻搜索
			pop.showAsDropDown(findViewById(R.id.layout_news_category));
			break;
		}
	}

	/**
	 * 
	 * @description 切换类型时重置列表
	 * @return void
	 */
	private void changeType() {
		// Hides the more button and no-data text, shows the list and footer layout, and clears old
		// rows so the next first page starts from an empty list.
		this.btnFooter.setVisibility(View.GONE);
		this.tvNoData.setVisibility(View.GONE);
		this.lvNews.setVisibility(View.VISIBLE);
		this.footerLayout.setVisibility(View.VISIBLE);
		if (this.dataOfNews != null && this.dataOfNews.size() > 0) {
			this.dataOfNews.clear();
			this.tnAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 
	 * @description 初始化组件
	 * @return void
	 */
	private void initComponent() {
		this.data = DBAdapter.getCategoryList(this, true);
		this.dataOfNews = new ArrayList<HashMap<String, String>>();
		// 获取标题
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.news_title);
		// 头条新闻
		btnTopNews = (Button) findViewById(R.id.btn_topnews);
		btnTopNews.setOnClickListener(this);
		// 右上角的新闻搜索
		this.btnRight = (Button) findViewById(R.id.btn_right);
		this.btnRight.setOnClickListener(this);
		this.btnRight.setVisibility(View.VISIBLE);
		this.btnRight.setBackgroundResource(R.drawable.btn_show_search);
		// 新闻分类
		mGridView = (GridView) findViewById(R.id.mGridView);
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.gridview_news_item, new String[] { "CategoryName" },
				new int[] { R.id.item_title });
		mGridView.setAdapter(adapter);
		// The grid gets one 60-unit cell per category, scaled by Commons.getCalculateSize, and as
		// many columns as categories, so all categories sit in a single row. Example: 5 categories
		// give 5 columns and a width of 5 times the scaled 60.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				adapter.getCount() * Commons.getCalculateSize(News.this, 60),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mGridView.setLayoutParams(params);
		mGridView.setNumColumns(adapter.getCount());
		mGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						istop = 1;
						pageindex = 1;
						changeType();
						// position indexes data directly because the grid adapter was built on
						// that same list.
						currentCategory = data.get(position).get("CategoryId");
						getNews(1);
					}
				});
		// 布局
		footerView = LayoutInflater.from(this).inflate(
				R.layout.listview_footer, null);
		footerLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_footer);
		this.tvNoData = (TextView) footerView.findViewById(R.id.tv_nodata);
		btnFooter = (Button) footerView.findViewById(R.id.btn_more);
		btnFooter.setOnClickListener(this);
		// 新闻适配器
		tnAdapter = new TopNewsAdapter(this, dataOfNews);
		// 头条新闻的列表
		lvNews = (ListView) findViewById(R.id.lv_news);
		// The footer is added before setAdapter, which older ListView versions require.
		lvNews.addFooterView(footerView);
		lvNews.setAdapter(tnAdapter);
		lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击底部时没有对应的新闻
				if (position >= dataOfNews.size()) {
					return;
				}
				// 跳转详细内容
				Intent intent = new Intent(News.this, NewsDetail.class);
				// NewsDetail receives the row's link, title, category, pubdate and from fields.
				// Any absent key is sent as null.
				intent.putExtra("link", dataOfNews.get(position).get("link"));
				intent.putExtra("title", dataOfNews.get(position).get("title"));
				intent.putExtra("category", dataOfNews.get(position)
						.get("category"));
				intent.putExtra("pubdate", dataOfNews.get(position).get(
						"pubdate"));
				intent.putExtra("from", dataOfNews.get(position).get("from"));
				startActivity(intent);
			}
		});
	}

	/**
	 * 
	 * @description 加载全部类别的新闻
	 * @param pageindex
	 * @return void
	 */
	private void getTopNews(int pageindex) {
		// 是否有网络
		if (!Commons.networkIsAvaiable(this)) {
			dataOfNews.clear();
			tnAdapter.notifyDataSetChanged();
			this.btnFooter.setVisibility(View.GONE);
			this.footerLayout.setVisibility(View.GONE);
			this.tvNoData.setVisibility(View.VISIBLE);
		} else {
			// With a network, the footer layout shows and the more button stays hidden until
			// initData or noData settles them.
			this.btnFooter.setVisibility(View.GONE);
			this.footerLayout.setVisibility(View.VISIBLE);
			this.tvNoData.setVisibility(View.GONE);
			// 判断是否已经初始化实例
			if (asyncGetTopNews == null) {
				// One loader instance serves both top news and category fetches.
				asyncGetTopNews = new AsyncGetTopNews(News.this);
			}
			asyncGetTopNews.doMethod(new DataHandlerOfHashMapCallBack() {
				@Override
				public void handleEmptyData() {
					// 无记录
					noData();
				}

				@Override
				public void handleData(List<HashMap<String, String>> sources) {
					// 显示结果集
					initData(sources);
				}
			}, pageindex);
		}
	}

	/**
	 * 
	 * @description 加载具体类别的新闻
	 * @param pageindex
	 * @return void
	 */
	private void getNews(int pageindex) {
		// 判断是否有网络
		if (!Commons.networkIsAvaiable(this)) {
			dataOfNews.clear();
			tnAdapter.notifyDataSetChanged();
			this.btnFooter.setVisibility(View.GONE);
			this.footerLayout.setVisibility(View.GONE);
			this.tvNoData.setVisibility(View.VISIBLE);
		} else {
			this.btnFooter.setVisibility(View.GONE);
			this.footerLayout.setVisibility(View.VISIBLE);
			this.tvNoData.setVisibility(View.GONE);
			if (asyncGetTopNews == null) {
				asyncGetTopNews = new AsyncGetTopNews(this);
			}
			// Same loader as getTopNews, with currentCategory as an extra argument selecting the
			// category.
			asyncGetTopNews.doMethod(new DataHandlerOfHashMapCallBack() {
				@Override
				public void handleEmptyData() {
					noData();
				}

				@Override
				public void handleData(List<HashMap<String, String>> sources) {
					initData(sources);
				}
			}, pageindex, currentCategory);
		}
	}

	/**
	 * 
	 * @description 搜索新闻
	 * @param pageindex
	 * @return void
	 */
	private void searchNews(int pageindex) {
		// 判断是否有网络
		if (!Commons.networkIsAvaiable(this)) {
			dataOfNews.clear();
			tnAdapter.notifyDataSetChanged();
			this.btnFooter.setVisibility(View.GONE);
			this.footerLayout.setVisibility(View.GONE);
			this.tvNoData.setVisibility(View.VISIBLE);
		} else {
			this.btnFooter.setVisibility(View.GONE);
			this.footerLayout.setVisibility(View.VISIBLE);
			this.tvNoData.setVisibility(View.GONE);
			if (asyncSearchNews == null) {
				asyncSearchNews = new AsyncSearchNews(News.this);
			}
			// 执行搜索操作
			asyncSearchNews.doMethod(new DataHandlerOfHashMapCallBack() {
				@Override
				public void handleEmptyData() {
					// 无记录
					noData();
				}

				@Override
				public void handleData(List<HashMap<String, String>> sources) {
					// 显示结果集
					initData(sources);
				}
			}, pageindex, keyword);
		}
	}

	/**
	 * 
	 * @description 显示数据
	 * @param sources
	 * @return void
	 */
	private void initData(List<HashMap<String, String>> sources) {
		// 计算范围
		String allcount = sources.get(0).get("allcount");
		if (Commons.isNumeric(allcount)) {
			count = Integer.parseInt(allcount);
		}
		Commons.logDebug("counts:" + allcount);
		lvNews.setVisibility(View.VISIBLE);
		this.tvNoData.setVisibility(View.GONE);
		// 显示结果集
		dataOfNews.addAll(sources);
		tnAdapter.notifyDataSetChanged();
		// The more button is hidden only when the loaded rows exactly equal the total. Example:
		// with a count of 25 and pages of 10 rows, sizes go 10, 20, 25, and the button hides after
		// the third page.
		if (dataOfNews.size() == count) {
			// 已无最新数据
			this.btnFooter.setVisibility(View.GONE);
		} else {
			this.btnFooter.setVisibility(View.VISIBLE);
		}
		this.footerLayout.setVisibility(View.GONE);
	}

	/**
	 * 
	 * @description 无数据
	 * @return void
	 */
	private void noData() {
		// An empty later page keeps the rows of the earlier pages.
		if (pageindex == 1) {
			this.dataOfNews.clear();
		}
		// An empty result hides the more button and shows the no-data text.
		this.btnFooter.setVisibility(View.GONE);
		this.tvNoData.setVisibility(View.VISIBLE);
		this.footerLayout.setVisibility(View.GONE);
		this.tnAdapter.notifyDataSetChanged();
	}
}
