/*
 * Shows one destination on a map with its name, address and phone taken from the launching
 * intent's extras, and plans walking, transit or driving routes to it from the device's current
 * fix. onCreate parses the extras and then calls setUpViews, which reuses or creates the
 * application-wide map manager, wires the views, starts location updates, centres the map, adds
 * the destination marker and prepares a route search. Location updates go through
 * AsycGetMyLocation, which refreshes the location field on the UI thread. onClick builds a search
 * from that field, and MySearchListener swaps the single route overlay for the first route of each
 * result. onDestroy unregisters location updates before destroying the manager and clearing the
 * application's reference to it.
 */
package com.melvotec.baoshan;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.RouteOverlay;
import com.melvotec.baoshan.common.Commons;
import com.melvotec.baoshan.common.CustomOverlay;
import com.melvotec.baoshan.common.ScreenManager;

/**
 * 地图功能
 */

public class MyMap extends MapActivity implements View.OnClickListener,
		LocationListener {

	private TextView showCompany = null;
	private TextView showAddr = null;
	private TextView showPhone = null;
	private Button btnwalk = null;
	private Button btnbus = null;
	private Button btncar = null;

	/**
	 * Same object as MapApplication.bMapManager. It is started in onResume, stopped in onPause,
	 * and destroyed and cleared in onDestroy.
	 */
	private BMapManager mBMapMan = null;

	private MapView mMapView = null;

	private MKLocationManager locationManager = null;

	private MapController mMapController = null;

	private GeoPoint point = null;

	/**
	 * Latest known fix. It stays null until getLocationInfo or a location update supplies one, and
	 * onClick refuses route searches while it is null.
	 */
	private Location location = null;

	private MKSearch mMKSearch = null;

	/**
	 * The one route overlay now on the map. Each successful search removes it before adding its
	 * replacement, so routes never stack.
	 */
	private RouteOverlay routeOverlay = null;
	/**
	 * Destination in decimal degrees, parsed from the extras. For GeoPoint it is multiplied by 1e6
	 * and truncated to int microdegrees.
	 */
	private double latitude = 0;
	private double longitude = 0;
	private String servicename = null;
	private String tel = null;
	private String address = null;

	// 初始化组件
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview);

		Intent i = getIntent();
		Bundle b = i.getExtras();
		// The extras "longitude" and "latitude" must be present decimal strings. A missing bundle,
		// a missing key or an unparsable value throws here, and the activity does not start.
		longitude = Double.parseDouble(b.getString("longitude"));
		latitude = Double.parseDouble(b.getString("latitude"));
		address = b.getString("address");
		tel = b.getString("tel");
		servicename = b.getString("servicename");

		// 初始所有需要使用到的控件
		setUpViews();

		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	protected void onResume() {
		// Runs the shared map manager only while the activity is in the foreground; onPause stops
		// it again.
		if (mBMapMan != null) {
			mBMapMan.start();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (mBMapMan != null) {
			mBMapMan.stop();
		}
		super.onPause();
	}

	/**
	 * 
	 * @description 初始化所有需要使用到的控件
	 * @return void
	 */
	private void setUpViews() {
		// Reuses the manager kept on the application object. A new one is created and initialised
		// with the key string resource and a general listener only when none exists, and it is
		// then read back into the field.
		mBMapMan = ((MapApplication) getApplication()).bMapManager;
		if (mBMapMan == null) {
			((MapApplication) getApplication()).bMapManager = new BMapManager(
					getApplication());
			((MapApplication) getApplication()).bMapManager
					.init(getString(R.string.baidumap_code),
							new MapApplication.MyGeneralListener(this));
			mBMapMan = ((MapApplication) getApplication()).bMapManager;
		}

		// Binds this map activity to the manager before the map view, the location manager and the
		// search are obtained through it.
		super.initMapActivity(mBMapMan);

		// 实例化成员
		showCompany = (TextView) findViewById(R.id.showCompany);
		showAddr = (TextView) findViewById(R.id.showAddr);
		showPhone = (TextView) findViewById(R.id.showPhone);
		showPhone.setOnClickListener(this);

		showCompany.setText(servicename);
		// The address and phone are shown with label prefixes. Dialling in onClick uses the raw
		// tel value, not this text.
		showAddr.setText(getString(R.string.map_address) + address);
		showPhone.setText(getString(R.string.map_tel) + tel);

		btnwalk = (Button) findViewById(R.id.btnwalk);
		btnwalk.setOnClickListener(this);

		btnbus = (Button) findViewById(R.id.btnbus);
		btnbus.setOnClickListener(this);

		btncar = (Button) findViewById(R.id.btncar);
		btncar.setOnClickListener(this);

		ScreenManager.getScreenManager().pushActivity(this);

		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapView.setDrawOverlayWhenZooming(true);
		mMapView.setBuiltInZoomControls(true);

		// 启用地图定位
		locationManager = mBMapMan.getLocationManager();
		// Each fix arrives in onLocationChanged. onDestroy removes this registration.
		locationManager.requestLocationUpdates(this);

		// 获取设置当前地图的Controller
		mMapController = mMapView.getController();

		// 我的位置图层
		MyLocationOverlay mylocation = new MyLocationOverlay(this, mMapView);
		mylocation.enableCompass();
		mylocation.enableMyLocation();
		mMapView.getOverlays().add(mylocation);

		// Last fix held by the location manager, which may be null at startup. If present, it
		// centres the map and is the route start until an update replaces it.
		location = locationManager.getLocationInfo();

		// 设置显示的地图中心位置
		if (location != null) {
			// Example: latitude 30.5 becomes 30500000 microdegrees. The int cast truncates toward
			// zero.
			point = new GeoPoint((int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6));
		} else {
			// With no fix, the map centres on default coordinates from string resources, which
			// must parse as decimals.
			point = new GeoPoint((int) (Double
					.parseDouble(getString(R.string.default_latitude)) * 1E6),
					(int) (Double
							.parseDouble(getString(R.string.default_longitude)) * 1E6));
		}
		// 在地图中心显示
		mMapController.setCenter(point);
		// 设置地图的缩放等级
		mMapController.setZoom(14);
		// 添加图层
		addMarkToMapView(this);

		// Results of every search arrive in MySearchListener. The search must be initialised with
		// the manager before onClick issues any query.
		mMKSearch = new MKSearch();
		mMKSearch.init(mBMapMan, new MySearchListener());

	}

	/**
	 * 
	 * @description 添加图层
	 * @param context
	 * @return void
	 */
	private void addMarkToMapView(Context context) {
		// The marker is placed at the destination from the extras, not the current position, using
		// the same microdegree conversion as every GeoPoint here.
		mMapView.getOverlays().add(
				new CustomOverlay(MyMap.this, mMapView,
						(int) (latitude * 1e6), // 要在地图上标记的点的latitude
						(int) (longitude * 1e6))); // 要在地图上标记的点的longitude
	}

	@Override
	public void onLocationChanged(Location location) {
		// Each fix is handed to an AsyncTask, so the map animation and the update of location
		// happen in onPostExecute on the UI thread.
		new AsycGetMyLocation().execute(location);
	}

	@Override
	public void onClick(View v) {
		try {
			// A route starts at the current fix, so until the first fix arrives there is none to find.
			if (location == null && v.getId() != R.id.showPhone) {
				Commons.alert(MyMap.this, getString(R.string.map_nofound));
				return;
			}
			// Dialling passes the guard above even without a fix, because it needs no start point.
			switch (v.getId()) {
			case R.id.showPhone:
				// 拨号
				Intent intent = new Intent();
				intent.setAction("android.intent.action.CALL");
				// The tel extra is formatted into a tel URI. The CALL action dials directly, which
				// requires the call-phone permission.
				intent.setData(Uri.parse(String.format("tel://%s", tel)));
				startActivity(intent);
				break;
			case R.id.btnwalk:

				// Each route starts at the current fix held in location and ends at the extras'
				// destination. location is set either by getLocationInfo or by onPostExecute.
				MKPlanNode stWalk = new MKPlanNode();
				stWalk.pt = new GeoPoint((int) (location.getLatitude() * 1E6),
						(int) (location.getLongitude() * 1E6));
				MKPlanNode endWalk = new MKPlanNode();
				endWalk.pt = new GeoPoint((int) (latitude * 1E6),
						(int) (longitude * 1E6));

				mMKSearch.setDrivingPolicy(0);
				mMKSearch.walkingSearch(null, stWalk, null, endWalk);
				break;
			case R.id.btnbus:
				MKPlanNode st = new MKPlanNode();
				st.pt = new GeoPoint((int) (location.getLatitude() * 1E6),
						(int) (location.getLongitude() * 1E6));
				MKPlanNode end = new MKPlanNode();
				end.pt = new GeoPoint((int) (latitude * 1E6),
						(int) (longitude * 1E6));

				mMKSearch.setTransitPolicy(4);
				// A transit search takes a fixed city name plus the two nodes, and sets transit
				// policy 4 where the other modes set a driving policy.
				mMKSearch.transitSearch("成都", st, end);
				break;
			case R.id.btncar:
				MKPlanNode stCar = new MKPlanNode();
				stCar.pt = new GeoPoint((int) (location.getLatitude() * 1E6),
						(int) (location.getLongitude() * 1E6));
				MKPlanNode endCar = new MKPlanNode();
				endCar.pt = new GeoPoint((int) (latitude * 1E6),
						(int) (longitude * 1E6));

				mMKSearch.setDrivingPolicy(0);
				// The result arrives asynchronously in onGetDrivingRouteResult.
				mMKSearch.drivingSearch(null, stCar, null, endCar);
				break;
			}
		} finally {
			
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onDestroy() {
		// locationManager came from the manager destroyed below, so it is unregistered first.
		locationManager.removeUpdates(this);
		locationManager = null;

		if (mBMapMan != null) {
			mBMapMan.destroy();
			((MapApplication) getApplication()).bMapManager = null;
			mBMapMan = null;
		}
		// Child views are removed only when the map view still exists and has any.
		if (mMapView != null && mMapView.getChildCount() > 0) {
			mMapView.removeAllViews();
		}
		mMapView = null;
		mMapController = null;

		// References are nulled so the map objects and views can be collected after destruction.
		point = null;
		location = null;
		mMKSearch = null;
		routeOverlay = null;

		showCompany = null;
		showAddr = null;
		showPhone = null;
		btnwalk = null;
		btnbus = null;
		btncar = null;

		System.gc();
		super.onDestroy();
	}

	/**
	 * 
	 * @description 异步获取我的位置
	 */
	private class AsycGetMyLocation extends AsyncTask<Location, Integer, Location> {

		@Override
		protected Location doInBackground(Location... params) {
			try {
				// The background step returns the fix unchanged. The useful work happens in
				// onPostExecute, on the UI thread, where touching the controller and location is
				// allowed.
				return params[0];
			} finally {
			}
		}

		@Override
		protected void onPostExecute(Location result) {
			try {
				if (result != null) {
					// A null result is ignored, so the previous fix stays in location.
					mMapController.animateTo(new GeoPoint((int) (result
							.getLatitude() * 1e6), (int) (result
							.getLongitude() * 1e6)));
					location = result;
				}
			} finally {

			}
		}
	}

	/**
	 * 
	 * @description 搜索监听事件
	 */
	private class MySearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int type) {
			try {
				// Any nonzero error code or a null result shows the not-found alert and leaves the
				// existing route overlay in place.
				if (type != 0 || res == null) {
					Commons.alert(MyMap.this,
							getString(R.string.map_nofound));
					return;
				}
				if (routeOverlay != null) {
					mMapView.getOverlays().remove(routeOverlay);
				}
				routeOverlay = new RouteOverlay(MyMap.this, mMapView);
				// Only the first route of the first plan is drawn.
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				mMapView.getOverlays().add(routeOverlay);
				mMapView.invalidate();

				// Pans to the route's start, which is the fix that onClick used.
				mMapView.getController().animateTo(res.getStart().pt);
			} finally {
			}

		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int iError) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int type) {
			try {
				// Handled the same way as the driving result; only the result type differs.
				if (type != 0 || res == null) {
					Commons.alert(MyMap.this,
							getString(R.string.map_nofound));
					return;
				}
				if (routeOverlay != null) {
					mMapView.getOverlays().remove(routeOverlay);
				}
				routeOverlay = new RouteOverlay(MyMap.this, mMapView);
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				mMapView.getOverlays().add(routeOverlay);
				mMapView.invalidate();

				mMapView.getController().animateTo(res.getStart().pt);
			} finally {
			}
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int type) {
			try {
				// Handled the same way as the driving result; only the result type differs.
				if (type != 0 || res == null) {
					Commons.alert(MyMap.this,
							getString(R.string.map_nofound));
					return;
				}
				if (routeOverlay != null) {
					mMapView.getOverlays().remove(routeOverlay);
				}
				routeOverlay = new RouteOverlay(MyMap.this, mMapView);
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				mMapView.getOverlays().add(routeOverlay);
				mMapView.invalidate();

				mMapView.getController().animateTo(res.getStart().pt);
			} finally {
			}
		}
	}

}
