/*
 * Receives a location and, if it carries a city, starts a weather RequestTask whose result goes to
 * the view's weatherListener; otherwise it shows a locating-error toast.
 */
package com.melverel.forumtools.ui.view;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.location.LocationCallback;
import com.melverel.forumtools.common.location.LocationInfo;
import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.client.RequestTask;
import com.melverel.healthlibrary.client.StringUtil;

import java.util.HashMap;
import java.util.Map;

final class WeatherResultCallback implements LocationCallback 
{
	final WeatherReportView view;
	
	WeatherResultCallback(WeatherReportView view)
	{
		this.view = view;
	}
	
	@Override
	public final void onLocated(LocationInfo info) 
	{
		String city = info != null ? info.getCity() : null;
		
		if(StringUtil.isEmpty(city)) 
		{
			DialogUtil.showToast(view.getContext(), view.getResources().getString(R.string.locating_error_tip));
			return;
		}

		// The last character of the city is dropped before sending, so a four-character name is
		// sent as its first three.
		final String cityName = city.substring(0, city.length() - 1); 
		
		Map<String,String> params = new HashMap<String, String>();
		params.put("index", String.valueOf(55));
		params.put("city", cityName);
		params.put("reqtype", "1");
		new RequestTask(view.getContext(), view.weatherListener).start(params);
	}
}
