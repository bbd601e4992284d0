/*
 * Shows one service. The id and title come from the starting Intent, and AsyncGetServiceDetails
 * returns a record whose first entry fills three icon rows (contact, phone, address) and an HTML
 * description. The phone number, address and coordinates are kept in fields for later taps.
 * Tapping the phone row dials, tapping the address row opens MyMap with those saved values, and a
 * left title-bar button returns to Main.
 */
package com.melvotec.baoshan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvotec.baoshan.adapter.ServiceDetailAdapter;
import com.melvotec.baoshan.async.AsyncGetServiceDetails;
import com.melvotec.baoshan.common.Commons;
import com.melvotec.baoshan.common.DataHandlerOfHashMapCallBack;
import com.melvotec.baoshan.common.ScreenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服务详细信息
 * @function 服务详细信息
 *
 */
public class ServiceDetail extends Activity implements View.OnClickListener {

 	//服务详细信息
	private ListView listview=null;
 	//主内容数据源
 	private List<HashMap<String, Object>> listdetail=null;
 	private TextView tv_title=null;
 	private TextView shop_des_show=null;
 	//服务列表上个页面传来的参数
 	private String ServiceId=null;
 	private String title=null;
 	private String tel=null;
 	private String address=null;
 	//主内容适配器
 	private ServiceDetailAdapter adapter=null;
	private Button btnLeft=null;
	//服务坐标信息
	private String longitude=null;
	private String latitude=null;
	private ProgressBar pb=null;
 	
	/**
	 * getIntentInfo has to run first, because initComponent writes title into the title bar.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		setContentView(R.layout.servicedetail);
		//获取上个界面的参数
		getIntentInfo();
		//初始化界面数据
		initComponent();
		//初始化列表数据
		getServiceDetail();
		//将实例推入到实例堆栈中
		ScreenManager.getScreenManager().pushActivity(this);
	}

	/**
	 * Expects the extras 'ServiceId' and 'Title', which ServiceList puts in when a row is tapped.
	 */
	private void getIntentInfo() {
		Intent i=getIntent();
		Bundle b=i.getExtras();
		ServiceId=b.getString("ServiceId");
		title=b.getString("Title");
		
	}

	private void initComponent() {
		listdetail=new ArrayList<HashMap<String,Object>>();
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(title);
		pb=(ProgressBar)findViewById(R.id.pb_right);
		pb.setVisibility(View.VISIBLE);
		//为了产生一个home按钮，使其回到主页
		btnLeft=(Button)findViewById(R.id.btn_left);
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setBackgroundResource(R.drawable.img_index);
		// Starts Main and finishes this screen.
		btnLeft.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent=new Intent(ServiceDetail.this,Main.class);
				startActivity(intent);
				finish();
			}});
		//ListView列表
		listview=(ListView)findViewById(R.id.listview_shopdetail);
		//拦截ListView的滑动事件
		listview.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Consumes move events so the list does not scroll by itself; taps still arrive as
				// item clicks.
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
					long arg3) {
				// Positions follow the row order built in handleData: 0 is contact, 1 is phone, 2
				// is address.
				switch(position)
				{
				//打电话
				case 1:
					//点击这一项定义拨号事件
					Commons.call(ServiceDetail.this, tel);
					break;
				//显示地图
				case 2:

					showMap();
					break;
				}
			}
		});
		//需要显示详细描述内容的地方
		shop_des_show=(TextView)findViewById(R.id.shop_des_show);
	}
	
	public void onClick(View v) {
		
	}
	// 获取列表项内容，并绑定数据
	private  void getServiceDetail(){
		// An empty result only hides the spinner, and the list is left without rows.
		new AsyncGetServiceDetails(ServiceDetail.this).doMethod(new DataHandlerOfHashMapCallBack()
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
				// Only the first record is read. Each row map holds the label text under 'title'
				// and a drawable id under 'img'.
				HashMap<String,Object> map=new HashMap<String, Object>();
				//获取联系人
				map.put("title","联系人:"+sources.get(0).get("linkman"));
				map.put("img", R.drawable.detail_linkman);
				listdetail.add(map);
				//获取联系电话
				map=new HashMap<String, Object>();
				map.put("title", "联系电话:"+sources.get(0).get("tel"));
				tel=sources.get(0).get("tel");
				map.put("img", R.drawable.detal_tel);
				listdetail.add(map);
				//获取地址
				map=new HashMap<String, Object>();
				map.put("title","地址:"+sources.get(0).get("address"));
				address=sources.get(0).get("address");
				map.put("img", R.drawable.detail_address);
				listdetail.add(map);
				//重新绑定适配器数据
				adapter=new ServiceDetailAdapter(ServiceDetail.this, listdetail);
				listview.setAdapter(adapter);
				// Coordinates are stored as strings and read only later, by showMap.
				longitude=sources.get(0).get("longitude");
				latitude=sources.get(0).get("latitude");
				
				//获取详细内容
				shop_des_show.setText("        "+Html.fromHtml(sources.get(0).get("content")));
				}	
		},ServiceId);
		
	}
	
	/**
	 * Passes the saved coordinates, address and phone, plus the current title text, to MyMap.
	 * Before the details arrive, these fields are still null.
	 */
	private void showMap()
	{
		try {
			Intent i = new Intent();
			i.setClass(ServiceDetail.this, MyMap.class);
			i.putExtra("longitude", longitude);
			i.putExtra("latitude", latitude);
			i.putExtra("servicename", tv_title.getText().toString());
			i.putExtra("address", address);
			i.putExtra("tel",tel);
			startActivity(i);
		} catch (Exception e) {
			e.getMessage();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
