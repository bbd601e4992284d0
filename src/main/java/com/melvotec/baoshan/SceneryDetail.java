/*
 * Shows one scenic spot. onCreate reads the spot's id and name from the starting Intent, then
 * AsyncGetSceneryDetails returns a record whose first entry fills four list rows, an HTML
 * description and a '#'-separated list of picture names. Each name becomes an ImageView page in a
 * ViewPager with a matching indicator dot, loaded from local storage or else downloaded by
 * downImageTask. A single-thread scheduler started in onStart advances the shared currentItem
 * every two seconds and posts to a main-thread Handler that moves the pager, and swipes write the
 * same field.
 */
package com.melvotec.baoshan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvotec.baoshan.adapter.SceneryDetailAdapter;
import com.melvotec.baoshan.async.AsyncGetSceneryDetails;
import com.melvotec.baoshan.common.Commons;
import com.melvotec.baoshan.common.DataHandlerOfHashMapCallBack;
import com.melvotec.baoshan.common.ScreenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 景点详细信息
 * @function 景点详细信息
 *
 */
public class SceneryDetail extends Activity implements View.OnClickListener {

 	//景点详细信息
 	private ProgressBar pb=null;
 	private ListView listview=null;
 	//主内容数据源
 	private List<HashMap<String, Object>> listdetail=null;
 	private TextView tv_title=null;
 	private TextView shop_des_show=null;
 	//景点列表上个页面传来的参数
 	private String SceneryId=null;
 	/**
 	 * Phone number of the spot, set when the details arrive and dialled when the phone row is
 	 * tapped.
 	 */
 	private String tel=null;
 	//主内容适配器
 	private SceneryDetailAdapter adapter=null;
 	private String imgname=null;
 	/**
 	 * Picture names from splitting imgname on '#'; their order fixes the order of pages and dots.
 	 */
 	private String[] imgnames=null;
 	/**
 	 * Server path segment placed between the size prefix and each picture name when downloading.
 	 */
 	private String imgpath=null;
 	
 	//下面是广告部分
 	private MyAdapter myAdapter = null;// 自定义适配器
	private ViewPager vp;
	private LinearLayout lv_dots;// 点的layout
	private List<ImageView> imageViews;// 滑动的图片集合
	private List<View> dots;// 图片标题正文的那些点
	/**
	 * Written by the scroll task on the scheduler thread and by onPageSelected on the UI thread,
	 * then read by the Handler to pick the page.
	 */
	private int currentItem = 0; // 当前图片的索引号
	
	// 使用ScheduledExecutorService执行图片切换任务
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * initComponent must run before initListData, because the detail callback uses pb, listview,
	 * shop_des_show and SceneryId, which are set there.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenerydetail);
		//初始化界面数据
		initComponent();
		//初始化列表数据
		initListData();
		//将实例推入到实例堆栈中
		ScreenManager.getScreenManager().pushActivity(this);
	}

	
	/**
	 * A new executor is made on every start, because the one shut down in onStop accepts no new
	 * tasks; the first step comes after one second, then one every two seconds.
	 */
	@Override
	protected void onStart() {
		//这里设置图片滚动方式
		// 当Activity显示出来后，每两秒钟切换一张图片
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			// 通过定时器每两秒钟切换一张图片
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
					TimeUnit.SECONDS);
		
		super.onStart();
	}



	@Override
	protected void onStop() {
			// 当Activity不可见的时候停止切换
			scheduledExecutorService.shutdown();
		
		super.onStop();
	}



	/**
	 * Builds one ImageView and one dot per name in imgnames, then binds the pager. The detail
	 * callback calls it only when at least one name exists, so otherwise vp stays null.
	 */
	private void initListImageView() {
		imageViews = new ArrayList<ImageView>();
		int size = imgnames.length;
		for (int i = 0; i < size; i++) {
			// 默认先从本地取图片
			ImageView imageView=new ImageView(this);
			try {
				// The tag carries the picture name, so downImageTask can build the URL from the
				// view alone.
				imageView.setTag(imgnames[i]);
				// The local copy is looked up as the name plus '.mc', so 'a' becomes 'a.mc'; a
				// null result starts a download instead.
				Bitmap d=Commons.getImg(this,imgnames[i]+".mc");
				if(d!=null)
				{
					imageView.setImageBitmap(d);
				}
				else
				{
				//如果本地没有图片，那么就再次从服务器下载这个图片
					new downImageTask().execute(imageView);
				}
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);
		}
		// 点加到layout里
		lv_dots = (LinearLayout) findViewById(R.id.lv_dots);

		dots = new ArrayList<View>();

		// One params object, 10 by 10 with a margin of 12 on each side as scaled by
		// Commons.getCalculateSize, is shared by every dot.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				Commons.getCalculateSize(this, 10),
				Commons.getCalculateSize(this, 10));
		params.leftMargin = Commons.getCalculateSize(this, 12);
		params.rightMargin = Commons.getCalculateSize(this, 12);
		for (int i = 0; i < size; i++) {
			View v = new View(this);

			v.setLayoutParams(params);// 设置大小
			v.setBackgroundResource(R.drawable.dot_normal);// 设置背景
			// Dot 0 starts focused to match the pager's first page and the initial oldPosition of
			// 0 in MyPageChangeListener.
			if (i == 0) {// 默认选中第一张图片
				v.setBackgroundResource(R.drawable.dot_focused);
			}

			dots.add(v);// 将点点加入到ArrayList中
			lv_dots.addView(v);
		}
		myAdapter = new MyAdapter();// 绑定adapter
		vp = (ViewPager)findViewById(R.id.vp);
		vp.setAdapter(myAdapter);// 设置填充ViewPager页面的适配器
		// 设置一个监听器，当ViewPager中的页面改变时调用
		vp.setOnPageChangeListener(new MyPageChangeListener());
	}

	// 初始化界面数据
	private void initComponent() {
		Intent i=getIntent();
		Bundle b=i.getExtras();
		SceneryId=b.getString("SceneryId");
		pb=(ProgressBar)findViewById(R.id.pb_right);
		pb.setVisibility(View.VISIBLE);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(b.getString("SceneryName"));
		//ListView列表
		listview=(ListView)findViewById(R.id.listview_scenerydetail);
		//拦截ListView的滑动事件
		listview.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Move events are consumed so the list does not scroll by itself; taps still reach
				// the item click listener.
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
					long arg3) {
				switch(position)
				{
				// Rows are added in the order name, ticket, phone, address, so position 2 is the
				// phone row.
				case 2:
					Commons.call(SceneryDetail.this, tel);
					break;
				}
			}
		});
		//需要显示详细描述内容的地方
		shop_des_show=(TextView)findViewById(R.id.shop_des_show);
	}
	// 初始化列表数据
	private void initListData() {
		listdetail=new ArrayList<HashMap<String,Object>>();
		getServiceDetail();
		
	}

	public void onClick(View v) {
		
	}
	// 获取列表项内容，并绑定数据
	public  void getServiceDetail(){
		// The callback runs after the request finishes. On an empty result only the spinner is
		// hidden, and the list never gets an adapter.
		new AsyncGetSceneryDetails(SceneryDetail.this).doMethod(new DataHandlerOfHashMapCallBack()
		{
			@Override
			public void handleEmptyData() {
				//如果返回结果集为空
				pb.setVisibility(View.GONE);
			}
			@Override
			public void handleData(List<HashMap<String, String>> sources) {
				//如果返回结果集非空
				pb.setVisibility(View.GONE);
				// Only the first record is read. Each row is a new map with a single 'title' entry
				// holding a label plus the value.
				HashMap<String,Object> map=new HashMap<String, Object>();
				//获取景点名称
				map.put("title","景点 : "+sources.get(0).get("title"));
				listdetail.add(map);
				//获取门票
				map=new HashMap<String, Object>();
				map.put("title", "门票 : "+sources.get(0).get("ticket"));
				listdetail.add(map);
				//获取联系电话
				map=new HashMap<String, Object>();
				map.put("title", "联系电话 : "+sources.get(0).get("tel"));
				tel=sources.get(0).get("tel");
				listdetail.add(map);
				//获取地址
				map=new HashMap<String, Object>();
				map.put("title","景区地址 : "+sources.get(0).get("address"));
				listdetail.add(map);
				//获取详细内容
				shop_des_show.setText("        "+Html.fromHtml(sources.get(0).get("content")));
				//获取图片
				imgpath=sources.get(0).get("imgpath");
				imgname=sources.get(0).get("imgname");
				// An empty name string skips the pager entirely; 'a#b' gives two names, two pages
				// and two dots.
				if(imgname.length()>0)
				{
					imgnames=imgname.split("#");
					if(imgnames.length>0)
					{
						//初始化图片控件
						initListImageView();
					}
				}
				//重新绑定适配器数据
				adapter=new SceneryDetailAdapter(SceneryDetail.this, listdetail);
				// The adapter is built only after all four rows are in listdetail.
				listview.setAdapter(adapter);
				
				}
		},SceneryId);
		
	}
	

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 滑动的图片的适配器
	 * 
	 */
	private class MyAdapter extends PagerAdapter {

		/**
		 * Pages are the prebuilt ImageViews themselves: instantiateItem adds the view at that
		 * position and returns it as the page key, isViewFromObject compares by identity, and
		 * destroyItem removes the view again.
		 */
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Index of the dot that is focused now, so the next selection can reset it.
		 */
		private int oldPosition = 0;

		/**
		 * This method will be invoked when a new page becomes selected.
		 * position: Position index of the new selected page.
		 */
		public void onPageSelected(int position) {
			// Copying the position lets the timed scroll continue from a page the user swiped to.
			currentItem = position;			
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	}
	
	


	/**
	 * 图片切换任务
	 * 
	 */
	private class ScrollTask implements Runnable {

		/**
		 * Runs on the scheduler thread, so it only computes the next index and leaves the view
		 * change to the Handler.
		 */
		public void run() {
			// The pager exists only once the details with their pictures have arrived.
			if (vp == null) {
				return;
			}
			synchronized (vp) {

				// The index wraps around: with three pictures it goes 0, 1, 2, 0.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	/**
	 * Created with the Activity on the main thread, so handleMessage moves the pager on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			vp.setCurrentItem(currentItem);// 切换当前显示的图片
		};
	};

	/**
	 * 异步加载图片
	 * 
	 */
	public class downImageTask extends AsyncTask<ImageView, Void, Bitmap> {
		ImageView gView=null;
		/**
		 * Keeps the target view for onPostExecute. The URL joins server_url, img_size, imgpath and
		 * the tag name, and the tag is also passed as the third argument to
		 * Commons.getBitmapFromUrl.
		 */
		protected Bitmap doInBackground(ImageView... params) {
			gView=params[0];
			// 这里进入doInBackgrand时就已经进入异步任务中了
			// 在这里根据图片名拼出网址并创建一个Bitmap，即是我们所需要的图片
			return Commons.getBitmapFromUrl(SceneryDetail.this,getString(R.string.server_url)+getString(R.string.img_size)+imgpath+gView.getTag(),gView.getTag().toString());
		}

		/**
		 * Runs on the UI thread. A null bitmap leaves the view blank, and the view reference is
		 * dropped afterwards.
		 */
		protected void onPostExecute(Bitmap result) {
			// 因为我们要显示图片，所以在这里要在UI线程中执行
			if (result != null) {
				gView.setImageBitmap(result);
			}
			gView = null;

		}
	}

}
