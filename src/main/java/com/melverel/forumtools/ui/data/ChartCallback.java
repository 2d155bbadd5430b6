package com.melverel.forumtools.ui.data;

/**
 * 数据源更改回调接口
 */
public interface ChartCallback {

	/**
	 * 通知当前是否有数据
	 */
	void setHasData(boolean hasData);

}
