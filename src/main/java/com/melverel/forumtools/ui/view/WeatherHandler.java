/*
 * Handles weather results sent with what 1: the WeatherBean is stored on the view's weather field
 * and then displayed through WeatherReportView.showWeather; other codes are ignored.
 */
package com.melverel.forumtools.ui.view;

import android.os.Handler;
import android.os.Message;

import com.melverel.forumtools.bean.WeatherBean;

final class WeatherHandler extends Handler 
{
	final WeatherReportView view;
	
	WeatherHandler(WeatherReportView view)
	{	
		this.view = view; 
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		Object obj = msg.obj;
		switch(msg.what)
		{
			case 1 : 
			{
				view.weather = (WeatherBean) obj;
				WeatherReportView.showWeather(view, view.weather);
			}
			break;
		}
	}
}
