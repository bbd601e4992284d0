/*
 * Shows outlets as markers on a Baidu map, centered on the user's stored position or on a default
 * from resources. onCreate starts the map manager and registers it with the map activity before
 * the map view is used. It then builds a hidden popup inside the map view and fetches the outlet
 * list asynchronously. When rows arrive, setOverPlay rebuilds two overlays: one for outlets, whose
 * snippets carry each row's index into the list, and one for the user's position, marked by
 * snippet "-1". Tapping an outlet fills and anchors the popup, whose call button dials that
 * outlet.
 */
package com.melvotec.baoshan;

import android.content.Context;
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
import com.melvotec.baoshan.async.AsyncGetOutletsMapList;
import com.melvotec.baoshan.common.Commons;
import com.melvotec.baoshan.common.DataHandlerOfHashMapCallBack;
import com.melvotec.baoshan.common.ScreenManager;
import com.melvotec.baoshan.model.LocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OutletsMap extends MapActivity {

	private MapView mapView = null;
	private MapController mapController = null;
	private BMapManager mapManager = null;
	/**
	 * Outlet rows from the last fetch; marker snippets index into it, so it is replaced only right
	 * before the overlays are rebuilt.
	 */
	private List<HashMap<String, String>> list = null;

	private View pop = null;
	/**
	 * Index of the outlet whose popup was last opened, or -1 until a marker is tapped, which keeps
	 * the call button inert.
	 */
	private int position = -1;
	private Button imgbtn_call;
	private TextView tvName;
	private TextView tvAddress;

	private ProgressBar pb = null;
	private TextView tvTitle = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outletsmap);

		list = new ArrayList<HashMap<String, String>>();

		mapManager = new BMapManager(getApplication());
		mapManager.init("YOUR_BAIDU_MAP_KEY", null);
		super.initMapActivity(mapManager);

		mapView = (MapView) findViewById(R.id.map_View);
		mapView.setTraffic(true);
		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();
		mapController.setZoom(14);

		// 初始化控件
		initComponent();

		getOutletsList();

		ScreenManager.getScreenManager().pushActivity(this);
	}

	// 初始化控件
	private void initComponent() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.outlets_map_title));
		pb = (ProgressBar) findViewById(R.id.pb_right);
		pb.setVisibility(View.VISIBLE);

		pop = getLayoutInflater().inflate(R.layout.pop_outlets, null);
		pop.setVisibility(View.GONE);
		// Added with a null point and hidden; onTap later gives it a marker's position.
		mapView.addView(pop, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.TOP_LEFT));

		tvName = (TextView) pop.findViewById(R.id.tv_name);
		tvAddress = (TextView) pop.findViewById(R.id.tv_address);

		imgbtn_call = (Button) pop.findViewById(R.id.btn_call);
		imgbtn_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position != -1) {
					Commons.call(OutletsMap.this, list.get(position).get("tel"));
				}
			}
		});
	}

	public void setOverPlay() {
		// Clears old markers so a repeated fetch does not stack duplicate overlays.
		mapView.getOverlays().clear();

		List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
		// An outlet without numeric coordinates gets no marker; the others and the position marker
		// below are still added.
		try {
			if (list.size() > 0) {
				int length = list.size();
				for (int i = 0; i < length; i++) {
					GeoPoint poi;
					try {
						// Map points take integer microdegrees, so a latitude of 31.5 becomes
						// 31500000.
						poi = new GeoPoint((int) (Double
								.parseDouble(list.get(i).get("latitude")) * 1E6),
								(int) (Double.parseDouble(list.get(i).get(
										"longitude")) * 1E6));
					} catch (Exception e) {
						continue;
					}
					OverlayItem overlayItem = new OverlayItem(poi, list.get(i)
							.get("title"), String.valueOf(i));
					GeoList.add(overlayItem);
				}

				Drawable marker = getResources().getDrawable(R.drawable.mark);
				marker.setBounds(0, 0, marker.getIntrinsicWidth(),
						marker.getIntrinsicHeight());
				OverItemT overitem = new OverItemT(marker, this, GeoList);
				mapView.getOverlays().add(overitem);
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

		GeoPoint yourPoi = null;

		// Zero or negative coordinates count as unknown and fall back to the default position from
		// resources.
		if (LocationInfo.Latitude > 0 && LocationInfo.Longitude > 0) {
			yourPoi = new GeoPoint((int) (LocationInfo.Latitude * 1E6),
					(int) (LocationInfo.Longitude * 1E6));
		} else {
			yourPoi = new GeoPoint(
					(int) (Double.parseDouble(getString(R.string.default_latitude)) * 1E6),
					(int) (Double.parseDouble(getString(R.string.default_longitude)) * 1E6));
		}
		Drawable yourMarker = getResources().getDrawable(R.drawable.mark_me);
		yourMarker.setBounds(0, 0, yourMarker.getIntrinsicWidth(),yourMarker.getIntrinsicHeight());
		List<OverlayItem> GeoList_You = new ArrayList<OverlayItem>();
		// The "-1" snippet is what onTap checks to tell this marker from the outlets.
		GeoList_You.add(new OverlayItem(yourPoi, "当前位置", "-1"));
		OverItemT overitem_You = new OverItemT(yourMarker, this, GeoList_You);
		mapView.getOverlays().add(overitem_You);

		// The map centers on the user's or default point, not on the outlets.
		mapController.setCenter(yourPoi);
	}

	public void getOutletsList() {
		new AsyncGetOutletsMapList(this).doMethod(
				new DataHandlerOfHashMapCallBack() {
					@Override
					public void handleEmptyData() {
					}

					@Override
					public void handleData(List<HashMap<String, String>> sources) {
						list.clear();
						list.addAll(sources);

						setOverPlay();
						
						if(pb!=null){
							pb.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onDestroy() {
		// Releases the map manager; nulling it makes the pause and resume guards skip it
		// afterwards.
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (mapManager != null) {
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

	class OverItemT extends ItemizedOverlay<OverlayItem> {

		private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();

		public OverItemT(Drawable marker, Context context,
				List<OverlayItem> _GeoList) {
			// boundCenterBottom anchors each marker so that its bottom center sits on the point.
			super(boundCenterBottom(marker));
			GeoList = _GeoList;
			// populate reads size and createItem, so GeoList must be set before this call.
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
		public void draw(Canvas canvas, MapView mapView,
				boolean shadow) {
			super.draw(canvas, mapView, shadow);
		}

		@Override
		protected boolean onTap(int i) {
			// The user's own marker hides any open popup and shows an alert instead.
			if (GeoList.get(i).getSnippet().equals("-1")) {
				pop.setVisibility(View.GONE);
				Commons.alert(OutletsMap.this, "这里是您的当前位置");
			} else {
				OverlayItem overlayItem = GeoList.get(i);
				setFocus(overlayItem);
				GeoPoint point = overlayItem.getPoint();
				// Moves the popup onto the tapped point, with its bottom center on the marker.
				mapView.updateViewLayout(pop, new MapView.LayoutParams(
						MapView.LayoutParams.WRAP_CONTENT,
						MapView.LayoutParams.WRAP_CONTENT, point,
						MapView.LayoutParams.BOTTOM_CENTER));
				// The snippet is parsed back into the list index, which the call button then uses.
				position = Integer.parseInt(GeoList.get(i).getSnippet());
				tvName.setText(list.get(position).get("title"));
				tvAddress.setText("地址："
						+ list.get(position).get("address"));
				pop.setVisibility(View.VISIBLE);
			}
			return true;
		}

		@Override
		public boolean onTap(GeoPoint point, MapView mapView) {
			pop.setVisibility(View.GONE);
			return super.onTap(point, mapView);
		}
	}
}
