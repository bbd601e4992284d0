/*
 * Shows the service points of one category as markers on a map, with a popup for the tapped point.
 * onCreate reads the category id and title from the Intent, starts the map manager, builds the
 * hidden popup and asks an async loader for the points. The loader's callback refills the shared
 * list and calls setOverPlay, which rebuilds the markers. Each marker stores its index into list
 * in its snippet, or "-1" for the user's own location. A tap sets position from that snippet, and
 * the popup's detail and call actions read list at position. The map manager is started, stopped
 * and destroyed along with the activity.
 */
package com.melvotec.baoshan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.melvotec.baoshan.async.AsyncGetServiceMapList;
import com.melvotec.baoshan.common.Commons;
import com.melvotec.baoshan.common.DataHandlerOfHashMapCallBack;
import com.melvotec.baoshan.common.ScreenManager;
import com.melvotec.baoshan.model.LocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceMap extends MapActivity{
	
	private MapController mapController;
	private BMapManager mapManager;
	private MapView mapView;
	private View pop;
	private TextView tvName,tvAddress,tvDetail;
	private Button imgbtn_call;
	/**
	 * Shared by the loader callback, setOverPlay and the popup handlers. Marker snippets and
	 * position index into it.
	 */
	private List<HashMap<String, String>> list=null;
	private ProgressBar pb = null;
	private TextView tvTitle=null;
	/**
	 * Index into list of the last tapped service marker, or -1 while none has been tapped.
	 */
	private int position = -1;
	
	private String categoryId=null;
	private String title=null;
	
	/** 在创建以前，先得到传递的参数值。 **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outletsmap);
		
		// 初始化传递过来的 Intent参数
		getIntentValue();
		
		// Created before the loader runs because the loader's callbacks clear and refill this same
		// object.
		list = new ArrayList<HashMap<String, String>>();
		// 调用百度地图
		mapManager = new BMapManager(getApplication());
		mapManager.init("YOUR_BAIDU_MAP_KEY", null);
		super.initMapActivity(mapManager);
		mapView = (MapView) findViewById(R.id.map_View);
		mapView.setTraffic(true);//开启交通图
		mapView.setBuiltInZoomControls(true);//设置启用内置的缩放控件
		
		mapController = mapView.getController();
		// Starting zoom; setOverPlay later recenters the map only when the user's location is
		// known.
		mapController.setZoom(14); // 设置地图zoom级别
		
		// 设置组件
		initComponent();
		
		// 获取地图上的服务点
		getMapList();

		// Registers this screen with the shared ScreenManager, as Splash does.
		ScreenManager.getScreenManager().pushActivity(this);
	}
	
	/** 响应Intent请求 **/
	private void getIntentValue() {
		Intent i = getIntent();
		Bundle b = i.getExtras();
		// Both extras are read before initComponent, which shows the title, and before getMapList,
		// which sends categoryId to the loader.
		categoryId = b.getString("CategoryId");
		title = b.getString("title");
	}
	
	/** 初始化组件 **/
	private void initComponent(){
		tvTitle = (TextView)this.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		
		pb = (ProgressBar)this.findViewById(R.id.pb_right);
		// Shown while loading; only the data callback hides it again.
		pb.setVisibility(View.VISIBLE);
		
		// Inflated once and added hidden at top-left with no map point; onTap moves it with
		// updateViewLayout to the tapped marker.
		pop = this.getLayoutInflater().inflate(R.layout.pop_service,null);
		pop.setVisibility(View.GONE);
		
		mapView.addView(pop,new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,MapView.LayoutParams.WRAP_CONTENT,null,MapView.LayoutParams.TOP_LEFT));
		tvName = (TextView)pop.findViewById(R.id.tv_name);
		tvAddress = (TextView)pop.findViewById(R.id.tv_address);
		tvDetail = (TextView)pop.findViewById(R.id.tv_detail);
		// Opens ServiceDetail for the entry at position, passing its "title" and its "link" value
		// as ServiceId.
		tvDetail.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(ServiceMap.this, ServiceDetail.class);
				i.putExtra("Title", list.get(position).get("title").toString());
				i.putExtra("ServiceId", list.get(position).get("link").toString());
				i.putExtra("Type", "Service");
				ServiceMap.this.startActivity(i);
			}
		});
		
		imgbtn_call = (Button)pop.findViewById(R.id.btn_call);
		imgbtn_call.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
				// -1 means no service marker has been tapped yet, so there is no number to call.
				if (position!=-1){
					Commons.call(ServiceMap.this, list.get(position).get("tel"));
				}
				
			}
		});
	}
	
	public void setOverPlay(){
		// Removes every overlay, the location marker included, so repeated calls do not stack
		// markers.
		mapView.getOverlays().clear();
		
		List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
        try {
        	// A point whose latitude or longitude is missing or not numeric gets no marker; the
        	// others and the location marker below are still handled.
        	if (list.size()>0)
        	{	
        		GeoPoint poi;
        		OverlayItem overlayItem;
        		int length = list.size();
        		for (int i=0;i<length;i++)
        		{
	    			
	    			try {
	    				poi = new GeoPoint(
							(int) (Double.parseDouble(list.get(i).get("latitude")) * 1E6), 
							(int) (Double.parseDouble(list.get(i).get("longitude")) * 1E6));
	    			} catch (Exception e) {
	    				continue;
	    			}
					
					// The snippet is the index into list, not into GeoList, so it stays correct
					// when earlier points were skipped. For example, if list entry 1 has no
					// coordinates, entry 2 becomes GeoList item 1 but keeps snippet "2".
					overlayItem = new OverlayItem(poi, list.get(i).get("title"),
							String.valueOf(i));
					GeoList.add(overlayItem);
	    		}
	    		
	    		
	    		Drawable marker = getResources().getDrawable(R.drawable.mark);
	    		// Bounds must be set before boundCenterBottom in OverItemT, which anchors the
	    		// image's bottom centre on the point.
	    		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
	    		marker.getIntrinsicHeight());

        		//调用添加图标的类
        		OverItemT overitem = new OverItemT(marker, this, GeoList);
        		//添加图标的集合
        		mapView.getOverlays().add(overitem);
        	}
    	} catch (Exception e) {
    		// On any failure here the service overlay is not added, but the location marker below
    		// is still handled.
    		System.out.println(e.getMessage());
    	}
    	
        /** 如果当前用户的位置存在，则用特有的图标*/
    	if (LocationInfo.Latitude>0 && LocationInfo.Longitude>0){
    		Drawable yourMarker = getResources().getDrawable(R.drawable.mark_me);
    		yourMarker.setBounds(0, 0, yourMarker.getIntrinsicWidth(),
    				yourMarker.getIntrinsicHeight());
    		List<OverlayItem> GeoList_You = new ArrayList<OverlayItem>();
    		// Degrees become integer microdegrees; a latitude of 31.4 becomes 31400000.
    		GeoPoint yourPoi = new GeoPoint((int) (LocationInfo.Latitude * 1E6), 
    							(int) (LocationInfo.Longitude * 1E6));
   			
    		// Snippet "-1" marks this item so that onTap shows an alert instead of the popup.
    		GeoList_You.add(new OverlayItem(yourPoi, "当前位置", "-1"));

    		//调用添加图标的类
    		OverItemT overitem_You = new OverItemT(yourMarker, this, GeoList_You);
    		//添加图标的集合
    		mapView.getOverlays().add(overitem_You);
    		
    		// Centres on the user only when a location is known; otherwise the map keeps its
    		// default centre.
    		mapController.setCenter(yourPoi);
    	}
	}
	
	private void getMapList(){
		
		// The loader returns through one of two callbacks; an empty result clears list but leaves
		// the markers and the progress bar as they are.
		new AsyncGetServiceMapList(ServiceMap.this).doMethod(new DataHandlerOfHashMapCallBack() {
			
			@Override
			public void handleEmptyData() {
				if (list!=null) {
			   		list.clear();
				}
			   }
			   
			@Override
			public void handleData(List<HashMap<String, String>> sources){
			   		// Refilled in place so that the handlers keep seeing the same list object.
			   		list.clear();
			   		list.addAll(sources);
			   		setOverPlay();
			   		if (pb != null) {
			   			pb.setVisibility(View.GONE);
			   		}
			   }
		},categoryId);
	}
	
	
	
    /**
     * Marker overlay over a fixed list of items. As an inner class it reads and writes the
     * activity's pop, list, position and popup text views.
     */
    class OverItemT extends ItemizedOverlay<OverlayItem> {
    	private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
    	
    	public OverItemT(Drawable marker, Context context, 
    			List<OverlayItem> _GeoList) {
    		super(boundCenterBottom(marker));
    		GeoList = _GeoList;        		
    		// populate reads the items through size and createItem, so GeoList must be assigned
    		// before this call.
    		populate();
    	}
    	
    	@Override
    	protected OverlayItem createItem(int i) {
    		return GeoList.get(i);
    	}
    	
    	@Override
    	public int size() {
    		return GeoList.size();
    	}
    	
    	@Override
    	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    		super.draw(canvas, mapView, shadow);
    	}
    	
    	
    	/** 点击Marker后，弹出该服务点的信息
    	 * 
    	 */
    	@Override
		protected boolean onTap(int i) {
    		/** 当前位置不弹出信息 **/
    		if (GeoList.get(i).getSnippet().equals("-1")){
        		// The location item has no list entry, so the popup is hidden and only an alert is
        		// shown.
        		pop.setVisibility(View.GONE);
        		Commons.alert(ServiceMap.this, "这里是您的当前位置");
    		}
    		else{
	    		OverlayItem overlayItem = GeoList.get(i);
	    		setFocus(overlayItem);
	    		GeoPoint point = overlayItem.getPoint();
	    		
	    		// BOTTOM_CENTER anchored at the marker's point places the popup just above the
	    		// marker.
	    		mapView.updateViewLayout(pop, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,MapView.LayoutParams.WRAP_CONTENT,point,MapView.LayoutParams.BOTTOM_CENTER));
	    		
	    		// Turns the snippet back into the list index that the popup's detail and call
	    		// buttons later use.
	    		position = Integer.parseInt(GeoList.get(i).getSnippet());
	    		tvName.setText(list.get(position).get("title"));
	    		tvAddress.setText("地址："+list.get(position).get("address"));
	    		pop.setVisibility(View.VISIBLE);
    		}
    		return true;
    	}
    	
    	/** 点击地图，隐藏信息
    	 * 
    	 */
    	@Override
		public boolean onTap(GeoPoint point, MapView mapView){
    		// Hides the popup when the map is tapped, then leaves the rest of the tap handling to
    		// the base overlay.
    		pop.setVisibility(View.GONE);
    		return super.onTap(point, mapView);
    	}
    }
    
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	
	
	@Override
	protected void onDestroy() {
		if (mapManager != null) {
            mapManager.destroy();
            // Cleared so that the null guards in onPause and onResume skip it after destruction.
            mapManager = null;
        }
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		if (mapManager != null) {
			// The map manager is stopped while paused and started again in onResume.
			mapManager.stop();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		if (mapManager != null) {
			mapManager.start();
		}
		super.onResume();
	}
}
