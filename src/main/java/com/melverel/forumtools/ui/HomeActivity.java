/*
 * Drives the home screen. It requests weather (message type 55) and the home content block (57)
 * through the base activity's request calls, then renders the replies. onDataReceived turns a
 * dispatched type into request parameters. onMessageReceived casts the reply for the same type to
 * a WeatherBean or HomeBean and fills the weather text, hot threads, headline and article list.
 * onCreate sets the layout, binds views, registers click and finish listeners, asks for the home
 * block and starts a location request. onFinish clears the appended rows before asking again, so
 * rows are not duplicated.
 */
package com.melverel.forumtools.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.HomeBean;
import com.melverel.forumtools.bean.WeatherBean;
import com.melverel.forumtools.common.location.MyLocationClient;
import com.melverel.forumtools.ui.basic.BaseFragmentActivity;
import com.melverel.forumtools.ui.tools.AlarmActivity;
import com.melverel.forumtools.ui.topic.PostOrAddQuestionActivity;
import com.melverel.forumtools.ui.view.WeatherReportView;
import com.melverel.healthlibrary.client.ClientHooks;
import com.melverel.healthlibrary.client.FinishListener;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

public class HomeActivity extends BaseFragmentActivity implements OnClickListener, FinishListener {
	private SharedPrefs preferences;
	Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageOptions;
	private boolean loaded = true;
	private WeatherBean weather;
	private HomeBean home;
	private MyLocationClient locationClient;
	private LinearLayout threadItem;
	private TextView subjectText;
	private TextView repliesText;
	private TextView tempText;
	private LinearLayout articleItem;
	private TextView articleTitleText;
	private TextView headlineTitle;
	private TextView headlineSummary;
	private TextView headlineTag;
	private ImageView headlineImage;
	private LinearLayout alarmButton;
	private LinearLayout articleContainer;
	private LinearLayout threadContainer;
	private LinearLayout headlineLayout;
	private WeatherReportView weatherView;
	private TextView onlineText;
	private LinearLayout bannerLayout;
	private TextView askButton;
	private TextView postButton;
	private TextView temperatureText;
	private TextView windText;
	private TextView weatherTip;

	@Override
	protected void onMessageReceived(int messageType, Object obj) {
		super.onMessageReceived(messageType, obj);
		switch (messageType) {
		// The tip uses the higher and lower of the two temperatures whatever their order: above 30
		// is hot, below 10 is cold, otherwise nice, and hot is checked first. Example: tem1=8 and
		// tem2=15 take the else branch; 15 is not above 30 and 8 is below 10, so the tip is cold.
		// Exactly 30 counts as nice.
		case 55:// 天气
			weather = (WeatherBean) obj;
			if (weather != null) {
				int temp1 = weather.mbean.tem1;
				int temp2 = weather.mbean.tem2;
				if (temp1 > temp2) {
					if (temp1 > 30) {
						weatherTip.setText(context.getResources().getString(R.string.home_weaher_hot));
					} else if (temp2 < 10) {
						weatherTip.setText(context.getResources().getString(R.string.home_weaher_cold));
					} else {
						weatherTip.setText(context.getResources().getString(R.string.home_weaher_nice));
					}
				} else {
					if (temp2 > 30) {
						weatherTip.setText(context.getResources().getString(R.string.home_weaher_hot));
					} else if (temp1 < 10) {
						weatherTip.setText(context.getResources().getString(R.string.home_weaher_cold));
					} else {
						weatherTip.setText(context.getResources().getString(R.string.home_weaher_nice));
					}
				}
				// With no data only the temperature line changes; the wind text keeps whatever it
				// showed before.
				if (weather.mbean.notdata) {// 查无天气
					temperatureText.setText("查无天气信息");
				} else {
					temperatureText.setText(weather.mbean.temperature);
					windText.setText(weather.mbean.wind);
				}
			}
			break;
		case 57:// 首页
			home = (HomeBean) obj;
			if (home != null) {
				// Each reply appends rows to the containers without clearing them; only onFinish
				// empties them.
				onlineText.setText(home.online + " 人在线");
				for (int i = 0; i < home.mthreadlist.size(); i++) {
					threadItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_hot_thread_item,
							null);
					subjectText = (TextView) threadItem.findViewById(R.id.home_subject_text);
					repliesText = (TextView) threadItem.findViewById(R.id.home_replies_text);
					tempText = (TextView) threadItem.findViewById(R.id.home_temp_text);
					subjectText.setText(home.mthreadlist.get(i).subject);
					repliesText.setText("回复 (" + home.mthreadlist.get(i).replies + ")");
					threadItem.setOnClickListener(new HomeThreadClickListener(this, home, i));
					threadContainer.addView(threadItem);
				}
				for (int i = 0; i < home.mlist.size(); i++) {
					// The first article fills the fixed headline views and the rest become
					// appended article rows, so an empty mlist leaves the headline as it was.
					if (i == 0) {
						headlineTitle.setText(home.mlist.get(0).article_title);
						headlineSummary.setText(home.mlist.get(0).article_short_content);
						headlineTag.setVisibility(View.GONE);
						String headlineImageLocation = home.mlist.get(0).litpic;
						// An empty litpic hides the headline image, a later one shows it again.
						// litpic must not be null.
						if (!home.mlist.get(0).litpic.equals("")) {
							headlineImage.setVisibility(View.VISIBLE);
							imageLoader.displayImage(headlineImageLocation, headlineImage, imageOptions);
						} else {
							headlineImage.setVisibility(View.GONE);
						}
						headlineLayout.setOnClickListener(new HomeInfoClickListener(this, home));
					} else {
						articleItem = (LinearLayout) LayoutInflater.from(context).inflate(
								R.layout.home_article_item, null);
						articleTitleText = (TextView) articleItem.findViewById(R.id.home_subject_text);
						articleTitleText.setText(home.mlist.get(i).article_title);
						articleItem.setOnClickListener(new ArticleClickListener(this, home, i));
						articleContainer.addView(articleItem);
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onDataReceived(Object... params) {
		// params[0] is the message type as an Integer, and for 55 params[1] is the city. The type
		// is also sent as the index parameter.
		int messageType = (Integer) params[0];
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("index", String.valueOf(messageType));
		switch (messageType) {
		case 55:// 天气
			// String concatenation turns a null city into the text "null" rather than failing.
			paramsMap.put("city", "" + params[1]);
			paramsMap.put("reqtype", "1");
			break;
		case 57:// 首页多块
			paramsMap.put("page", "1");
			paramsMap.put("pagetotal", "3");
			// The token is added only when one is saved, so requests without a stored token omit
			// the field entirely.
			String token = preferences.getString("access_token", "");
			if (!token.equals("")) {
				paramsMap.put("access_token", token);
			}
			paramsMap.put("reqtype", "2");
			break;
		}
		// Types other than 55 and 57 still send a request, carrying only index.
		createDefaultRequest().sendRequest(paramsMap);
	}

	/**
	 * 定位到城市后请求该城市的天气(55)。
	 */
	final void requestCityWeather(int index, String city) {
		// Packs its arguments in the order onDataReceived reads them: type first, city second.
		dispatchData(Integer.valueOf(index), city);
	}

	@Override
	protected void onRequestFailed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before setupViews looks up its views, and setupViews must run
		// before onLoadData, which attaches listeners to those views.
		setContentView(R.layout.activity_home);
		super.onCreate(savedInstanceState);
		context = this;
		imageOptions = MainApp.getDisplayOptions();
		preferences = MainApp.getSharedPrefs(HomeActivity.this);
		// Registers onFinish as the hook that clears and reloads the home block.
		ClientHooks.setFinishListener(this);
		setupViews();
		onLoadData();
		// The home block is requested right away, independent of the location request that
		// follows.
		dispatchData(Integer.valueOf(57));
		headBar.setTitle("血压无忧");
		headBar.show();
		locationClient = new MyLocationClient(this, new ResultCallback(this));
		locationClient.requestLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onFinish() {
		threadContainer.removeAllViews();
		articleContainer.removeAllViews();
		dispatchData(Integer.valueOf(57));
	}

	@Override
	public void onLoadData() {
		alarmButton.setOnClickListener(this);
		postButton.setOnClickListener(this);
		askButton.setOnClickListener(this);
	}

	@Override
	public void setupViews() {
		alarmButton = (LinearLayout) findViewById(R.id.alarmButton);
		articleContainer = (LinearLayout) findViewById(R.id.home_article_container);
		threadContainer = (LinearLayout) findViewById(R.id.home_thread_container);
		bannerLayout = (LinearLayout) findViewById(R.id.home_thread_container);
		askButton = (TextView) findViewById(R.id.home_ask_button);
		postButton = (TextView) findViewById(R.id.home_post_button);
		temperatureText = (TextView) findViewById(R.id.temp_text);
		windText = (TextView) findViewById(R.id.humidity_text);
		weatherTip = (TextView) findViewById(R.id.home_weather_tip);
		headlineTitle = (TextView) findViewById(R.id.home_headline_title);
		headlineTag = (TextView) findViewById(R.id.home_headline_tag);
		headlineSummary = (TextView) findViewById(R.id.home_headline_summary);
		headlineLayout = (LinearLayout) findViewById(R.id.home_headline_layout);
		onlineText = (TextView) findViewById(R.id.home_thread_online_text);
		headlineImage = (ImageView) findViewById(R.id.home_headline_image);
		weatherView = (WeatherReportView) findViewById(R.id.home_weaher);
		weatherView.loadWeather();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_post_button:
			startActivity(PostOrAddQuestionActivity.createIntent(context));
			break;
		case R.id.home_ask_button:
			startActivity(PostOrAddQuestionActivity.createAddQuestionIntent(context));
			break;
		case R.id.alarmButton:
			startActivity(AlarmActivity.newIntent(this));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the field after release means this client is released at most once here.
		if (locationClient != null) {
			locationClient.release();
			locationClient = null;
		}
	}

	// 跳转到文章 贴子详细后返回
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Copies the collect state returned by the detail screen onto the cached article at
			// info_index (0 when the extra is absent). Without a loaded home bean there is nothing
			// to update.
			if (requestCode == 43) {
				int info_index = data.getIntExtra("info_index", 0);
				String info_collects = data.getStringExtra("info_collects");
				if (home != null) {
					home.mlist.get(info_index).setIs_collect(info_collects);
					home.mlist.set(info_index, home.mlist.get(info_index));
				}
			}

		}
	}
}
