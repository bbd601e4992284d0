/*
 * Static, mutable default location and city, readable and writable from anywhere in the app.
 */
package com.melvotec.baoshan.model;

public class LocationInfo {
	// 经度
	public static double Longitude = 104.075927734375;
	// 纬度
	public static double Latitude = 30.65972137451172;
	// 详细地址
	public static String Address;
	// 城市名称
	public static String CityName = "成都";

}
