/*
 * Panel that shows one line of weather text. loadWeather starts a location request whose callback
 * holds this view. showWeather writes a weather result into reportText.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.WeatherBean;
import com.melverel.forumtools.common.location.MyLocationClient;

public class WeatherReportView extends LinearLayout {

	WeatherBean weather;
	TextView reportText;

	private MyLocationClient weatherFetcher;
	WeatherHandler weatherListener = new WeatherHandler(this);

	public WeatherReportView(Context context) {
		super(context);
		initViews();
	}

	public WeatherReportView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews(){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.report_panel, this);
		reportText = (TextView) view.findViewById(R.id.report_text);
	}

	/**
	 * Shows the temperature and wind of the given weather, or a notice when it has no data.
	 */
	static void showWeather(WeatherReportView view, WeatherBean bean) {
		// A null bean leaves the previous text unchanged. A bean flagged notdata shows the no-data
		// string; otherwise temperature and wind are joined by a single space.
		if (bean != null) {
			String text = bean.mbean.notdata ? view.getResources().getString(R.string.weather_no_data)
					: bean.mbean.temperature + " " + bean.mbean.wind;
			view.reportText.setText(text);
		}
	}

	public final void loadWeather(){
		// Each call creates a new client and replaces the reference to any earlier one.
		this.weatherFetcher = new MyLocationClient(this.getContext(), new WeatherResultCallback(this));
		this.weatherFetcher.requestLocation();
	}
}
