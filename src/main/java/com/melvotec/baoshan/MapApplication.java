/*
 * Application-wide holder for a single map manager that the map screens share, along with a
 * listener class for map initialisation that keeps the context it was given.
 */
package com.melvotec.baoshan;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/**
 * Holds the map manager that the map screens share. MyMap creates it when it is null and clears
 * it again when it is destroyed.
 */
public class MapApplication extends Application {

	public BMapManager bMapManager = null;

	/** 地图初始化的监听 **/
	public static class MyGeneralListener implements MKGeneralListener {
		private Context context;

		public MyGeneralListener(Context context) {
			this.context = context;
		}
	}
}
