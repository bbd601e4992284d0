/*
 * Holds request path templates for the category, service, outlet, scenery, news and about-us
 * endpoints. Each %s takes an argument in the order it appears, so getServiceList needs longitude,
 * latitude, category and page, in that order.
 */
package com.melvotec.baoshan.model;

public class Api {
	// 分类
	public static final String getCategory = "channellist/news,service";

	// 周边服务
	public static final String getServiceList = "itemlist/service/?lon=%s&lat=%s&c=%s&p=%s&count=10";
	/**
	 * Map mode asks for up to 100 items at once instead of a page of 10.
	 */
	public static final String getServiceMapList = "itemlist/service/?mode=map&top=100&c=%s";
	public static final String getServiceDetail = "itemlist/service/?i=%s";

	// 门店特惠
	public static final String getOutletsList = "itemlist/outlets/?lon=%s&lat=%s&p=%s&count=10";
	public static final String getOutletsMapList = "itemlist/outlets/?mode=map&top=100";

	// 天街风采
	public static final String getSceneryList = "itemlist/scenery?p=%s&count=10";
	public static final String getSceneryDetails = "itemlist/scenery/?i=%s";

	// 天街新闻
	public static final String getTopNews = "itemlist/news/?ishome=1&p=%s&count=10";
	public static final String getNews = "itemlist/news/?p=%s&c=%s&count=10";
	public static final String searchNews = "itemlist/news/?count=10&p=%s&titlekey=%s";

	// 关于我们
	public static final String getAboutus="websitelist";
	/**
	 * Unlike the other entries, this one is a full absolute address, not a relative path.
	 */
	public static final String getAboutusContent="http://portal.example/wap/webContent.aspx";
}
