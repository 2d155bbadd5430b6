/*
 * Turns Baidu location fixes into LocationInfo updates for a LocationCallback. The constructor
 * takes the API key and BMapManager from the BaiduMapManager singleton, configures the
 * LocationClient, starts it at once and prepares MKSearch with this object as its listener. On
 * each fix, onReceiveLocation either fills the reused LocationInfo, notifies the listener and
 * stops the client, or reports null and stops after repeated failures. requestLocation restarts a
 * stopped client. release stops locating and drops the callbacks, after which fixes reach no
 * listener. Of the search callbacks, only onGetAddrResult has a body.
 */
package com.melverel.forumtools.common.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.melverel.healthlibrary.client.Logger;
import com.melverel.healthlibrary.client.StringUtil;

/**
 * 获取位置信息的客户端
 */
public final class MyLocationClient implements BDLocationListener,
		MKSearchListener {

	private Context context;
	private LocationClient locationClient;
	private MKSearch search;
	private BMapManager mapManager;
	private LocationCallback listener;
	private AddressCallback callback;
	/**
	 * While true, failed fixes return early, so the listener hears nothing and the stop check is
	 * skipped, although requestCount still rises.
	 */
	private boolean locating;
	/**
	 * Counts non-null location callbacks since the last stop; it limits repeated failures.
	 */
	private int requestCount;
	/**
	 * One object is reused for every fix, so a listener that keeps the reference sees later
	 * updates written into it.
	 */
	private LocationInfo location;

	/**
	 * 创建定位客户端并开始定位
	 * 
	 * @param context
	 *            上下文环境
	 * @param listener
	 *            定位结果回调
	 */
	public MyLocationClient(Context context,
			LocationCallback listener) {
		this.context = context;
		this.listener = listener;

		// The application context is passed because the first call creates the singleton and keeps
		// that context.
		String mapKey = BaiduMapManager.getInstance(this.context
				.getApplicationContext()).getApiKey();
		mapManager = BaiduMapManager.getInstance(
				this.context.getApplicationContext()).getMapManager();
		// 定位管理类初始化
		locationClient = new LocationClient(this.context.getApplicationContext());
		locationClient.registerLocationListener(this);
		locationClient.setAK(mapKey);
		// GPS is on, full address data is requested, coordinates use bd09ll and the cache is
		// disabled; the client keeps reporting until stopLocating stops it.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setScanSpan(500);
		option.disableCache(true);
		option.setPoiNumber(5);
		option.setPoiDistance(1000);
		option.setPoiExtraInfo(true);
		option.setPriority(1);
		option.setTimeOut(30);
		locationClient.setLocOption(option);
		locationClient.start();

		// 搜索管理类
		search = new MKSearch();
		search.init(mapManager, this);

		// The key is checked only after the client has already started, so an empty key just adds
		// a warning.
		if (StringUtil.isEmpty(mapKey)) {
			Logger.warn("MyLocationClient", " mapKey is null ,can not get location !");
		}
	}

	/**
	 * 停止定位
	 */
	private void stopLocating() {
		if (null != locationClient) {
			locationClient.stop();
		}
		// Resetting the count gives the next request a fresh budget of failed fixes.
		requestCount = 0;
	}

	/**
	 * 开始定位
	 */
	public final void requestLocation() {
		if (null != locationClient) {
			// The first usable fix stops the client, so a later request starts it again.
			if (!locationClient.isStarted()) {
				locationClient.start();
			}
			locationClient.requestLocation();
		}
	}

	/**
	 * 停止定位并清空回调和状态
	 */
	public final void release() {
		// Clears the listener and callback, so any callback still arriving after release reaches
		// nobody.
		stopLocating();
		listener = null;
		callback = null;
		location = null;
		requestCount = 0;
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		if (null != location) {
			// Counted before the fix type is checked, so successes and failures share one counter.
			requestCount++;
			int locType = location.getLocType();
			Logger.info("MyLocationClient", String.format(
					"onReceiveLocation locType: %d, latitude: %f, longitude: %f,"
							+ "requestCount: %d", locType, location
							.getLatitude(), location.getLongitude(),
					requestCount));

			// 61: GPS定位结果，161: 网络定位结果
			if (locType == 61 || locType == 161) {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				if (null != this.listener) {
					// Created on the first fix and then overwritten in place; it is null again
					// after release.
					if (null == this.location) {
						this.location = new LocationInfo();
					}
					this.location.setLongitude(longitude);
					this.location.setLatitude(latitude);
					this.location.setAddress(location.getAddrStr());
					this.location.setCity(location.getCity());
					this.listener.onLocated(this.location);
				}

				if (null != callback) {
					// GeoPoint takes integer microdegrees, so latitude 39.915 becomes 39915000;
					// the decimals past the sixth are truncated.
					GeoPoint center = new GeoPoint((int) (latitude * 1e6),
							(int) (longitude * 1e6));
					search.reverseGeocode(center);
					AddressHolder holder = new AddressHolder();
					holder.setAddress(location.getAddrStr());
				}

				// Each usable fix stops the client, and requestLocation starts it again.
				stopLocating();
			} else if (locating) {
				return;
			} else {
				if (null != listener) {
					listener.onLocated(null);
				}

				// 请求次数过多或网络异常(63)时停止定位
				if (requestCount >= 10 || locType == 63) {
					// For example, the 10th callback without a usable fix stops the client, and a
					// type-63 result stops it at once.
					stopLocating();
				}
			}
		}
	}

	@Override
	public final void onReceivePoi(BDLocation location) {
	}
	
	@Override
	public final void onGetAddrResult(MKAddrInfo result, int error) {
		// result is dereferenced for the log before error is checked.
		Logger.debug("MyLocationClient", "onGetAddrResult(address," +
				 result.strAddr + ")");
		if (error == 0) {
			AddressHolder holder = new AddressHolder();
			holder.setAddress(result.strAddr);
		}
	}

	
	@Override
	public final void onGetBusDetailResult(MKBusLineResult result, int error) {
	}

	@Override
	public final void onGetDrivingRouteResult(MKDrivingRouteResult result,
			int error) {
	}

	@Override
	public final void onGetPoiDetailSearchResult(int type, int error) {
	}

	@Override
	public final void onGetPoiResult(MKPoiResult result, int type, int error) {
	}
	

	@Override
	public final void onGetShareUrlResult(MKShareUrlResult result, int type,
			int error) {
	}

	@Override
	public final void onGetSuggestionResult(MKSuggestionResult result, int error) {
	}

	@Override
	public final void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
	}

	@Override
	public final void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
	}
}
