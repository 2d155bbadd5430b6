/*
 * Lazily creates one process-wide instance that initializes Baidu's BMapManager with the API key
 * and exposes the manager and the key. If the key is empty, mapManager stays null.
 */
package com.melverel.forumtools.common.location;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.melverel.forumtools.R;
import com.melverel.healthlibrary.client.Logger;
import com.melverel.healthlibrary.client.StringUtil;

/**
 * 检查和初始化百度地图的设置
 */
public class BaiduMapManager {

	private static BaiduMapManager instance;
	private String apiKey = "YOUR_BAIDU_MAP_KEY";
	private BMapManager mapManager;

	/**
	 * 初始化百度地图的设置
	 * 
	 * @param context
	 *            上下文环境
	 */
	private BaiduMapManager(Context context) {
		if (StringUtil.isEmpty(apiKey)) {
			Logger.logError("BaiDuMapManager",
					"initEngineManager failed, can't find mapKey.");
		} else {
			mapManager = new BMapManager(context);
			// A successful init returns early; an empty key or a failed init falls through to the
			// failure toast.
			if (mapManager.init(apiKey, null)) {
				return;
			}
		}

		Toast.makeText(context, R.string.common_map_init_fail,
				Toast.LENGTH_LONG).show();
	}

	/**
	 * 获取单例对象
	 * 
	 * @param context
	 *            上下文环境
	 * @return 单例对象
	 */
	public static BaiduMapManager getInstance(Context context) {
		// Double-checked creation, so the context from the first call builds the instance and
		// contexts from later calls are ignored.
		if (instance == null) {
			synchronized (BaiduMapManager.class) {
				if (instance == null) {
					instance = new BaiduMapManager(context);
				}
			}
		}
		return instance;
	}

	public final BMapManager getMapManager() {
		return mapManager;
	}

	/**
	 * 百度地图的api key，提供给外部使用，需要的时候进行获取
	 * 
	 * @return 百度地图的api key
	 */
	public final String getApiKey() {
		return apiKey;
	}

}
