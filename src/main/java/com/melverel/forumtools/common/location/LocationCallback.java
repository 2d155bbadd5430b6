package com.melverel.forumtools.common.location;

/**
 * 经纬度等位置信息的监听回调接口
 */
public interface LocationCallback {

	/**
	 * 定位结果回调，定位失败时参数为null
	 */
	public void onLocated(LocationInfo location);
}
