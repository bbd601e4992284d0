/*
 * Lists the services of one category, page by page. AsyncGetServiceList is called with the
 * category, the location held in LocationInfo and a page number, and each page is appended to
 * data, which the adapter shows directly. A footer row holds a 'more' button that requests the
 * next page, a loading area shown while a request is open, and a no-data text. The 'allcount'
 * total decides when the button disappears, a tapped row opens ServiceDetail, and the title-bar
 * button opens ServiceMap for the category.
 */
package com.melvotec.baoshan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvotec.baoshan.adapter.ServiceListAdapter;
import com.melvotec.baoshan.async.AsyncGetServiceList;
import com.melvotec.baoshan.common.Commons;
import com.melvotec.baoshan.common.DataHandlerOfHashMapCallBack;
import com.melvotec.baoshan.common.ScreenManager;
import com.melvotec.baoshan.model.LocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服务商家列表
 * @function 服务商家列表
 *
 */
public class ServiceList extends Activity implements View.OnClickListener {

 	//主类别
 	private String categoryId=null;
 	/**
 	 * The adapter is built on this very list, so it must be changed in place and followed by
 	 * notifyDataSetChanged.
 	 */
 	private List<HashMap<String,String>> data=null;
 	private ListView lvServiceList=null;
 	private ServiceListAdapter adapter=null;
 	private TextView tv_title=null;
 	private Button btnMap=null;
 	private String title=null;
 	private View footerView=null;
	private LinearLayout footerLayout=null;
	private Button btnFooter=null;
	/**
	 * Page last requested. It starts at 1 and is raised by the more button.
	 */
	private int pageindex=1;
	/**
	 * Total number of services reported by the server. It keeps its last value when 'allcount' is
	 * not numeric.
	 */
	private int count=0;
	private TextView tvNoData=null;
 	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicelist);
		//获取上个界面的参数
		getIntentValue();
		//初始化界面
		initComponent();
		//初始化列表数据
		getServiceList(1);
		//实例入栈
		ScreenManager.getScreenManager().pushActivity(this);
	}

	private void getIntentValue() {
		Intent i=getIntent();
		Bundle b=i.getExtras();
		categoryId=b.getString("CategoryId");
		title=b.getString("Title");
	}

	private void initComponent() {
		data=new ArrayList<HashMap<String,String>>();
		footerView = LayoutInflater.from(this).inflate(
				R.layout.listview_footer, null);
		footerLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_footer);
		tvNoData=(TextView)footerView.findViewById(R.id.tv_nodata);
		btnFooter = (Button) footerView.findViewById(R.id.btn_more);
		btnFooter.setOnClickListener(this);
		
		adapter=new ServiceListAdapter(ServiceList.this, data);
		lvServiceList  = (ListView) findViewById(R.id.listview_service);
		//添加到下脚部
		lvServiceList.addFooterView(footerView);
		lvServiceList.setAdapter(adapter);
		lvServiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, 
					View itemClickView, int itemPosition, long arg3) {
				//点击了第几个项
		        try {
					// The row's 'title' and 'link' become the 'Title' and 'ServiceId' extras that
					// ServiceDetail reads.
					Intent i = new Intent();
					i.setClass(ServiceList.this, ServiceDetail.class);
					//传每个项的标题
					i.putExtra("Title",  data.get(itemPosition).get("title").toString());
					//传给详情的ServiceId
					i.putExtra("ServiceId",  data.get(itemPosition).get("link").toString());
					i.putExtra("Type", "ServiceList");
					startActivity(i);

		        }
		        //异常处理
		        catch(Exception e) {
		        	//输出异常信息
		        	System.out.println(e.getMessage());
		        }
			}
		});
		//地图按钮
		btnMap=(Button)findViewById(R.id.btn_right);
		btnMap.setOnClickListener(this);
		btnMap.setVisibility(View.VISIBLE);
		btnMap.setBackgroundResource(R.drawable.img_map);
		btnMap.setOnClickListener(this);
		//设置title内容
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(title);
		
	}

	
	public void onClick(View v) {
		switch(v.getId())
		{
		// Each tap asks for the following page; its rows are appended to the earlier ones, not
		// swapped in.
		case R.id.btn_more:
			pageindex++;
			getServiceList(pageindex);
			break;
		case R.id.btn_right:
			Intent i=new Intent(this,ServiceMap.class);
			i.putExtra("CategoryId", categoryId);
			i.putExtra("title", title);
			startActivity(i);
			break;
		}
	}
	private void getServiceList(int _pageindex) {
			//判断是否有网络
			//如果没有网络
			if(!Commons.networkIsAvaiable(this))
			{
				// Without a network the list is emptied, and only the no-data text stays visible
				// in the footer.
				data.clear();
				adapter.notifyDataSetChanged();
				btnFooter.setVisibility(View.GONE);
				footerLayout.setVisibility(View.GONE);
				tvNoData.setVisibility(View.VISIBLE);
			}
			else
			{
				// The more button stays hidden during the request; handleData shows it again only
				// if rows remain.
				btnFooter.setVisibility(View.GONE);
				footerLayout.setVisibility(View.VISIBLE);
				tvNoData.setVisibility(View.GONE);
				new AsyncGetServiceList(ServiceList.this).doMethod(new DataHandlerOfHashMapCallBack()
				{
			
					public void handleEmptyData() {
						//如果返回结果集为空
						noData();
					}
					
					public void handleData(List<HashMap<String, String>> sources) {
						// The total is read from the first record of the page just received.
						String allcount=sources.get(0).get("allcount");
						if(Commons.isNumeric(allcount))
						{
							count=Integer.parseInt(allcount);
						}
						Commons.logDebug("counts:"+allcount);
						//如果返回结果集非空
						tvNoData.setVisibility(View.GONE);
						data.addAll(sources);
						adapter.notifyDataSetChanged();
						// Equality with the total ends paging: with allcount 25, the button hides
						// once 25 rows are held, and any other size keeps it visible.
						if(data.size()==count)
						{
							btnFooter.setVisibility(View.GONE);
						}
						else
						{
							btnFooter.setVisibility(View.VISIBLE);
						}
						footerLayout.setVisibility(View.GONE);
					}
					
				},categoryId,LocationInfo.Longitude,LocationInfo.Latitude,_pageindex);
			}

	}
	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	
	/**
	 * An empty later page keeps the rows of the earlier pages.
	 */
	private void noData() {
		if (pageindex == 1) {
			data.clear();
		}
		// The more button is hidden, so no further page can be requested after an empty one.
		btnFooter.setVisibility(View.GONE);
		tvNoData.setVisibility(View.VISIBLE);
		footerLayout.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
		
	}
}
