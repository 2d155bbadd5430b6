/*
 * Card showing the first reading of a BloodPressureList, with a link to add one. initView inflates
 * the layout and binds a cached JSON string kept by PrefStringStore under bp_last_data. It then
 * calls loadData, which starts a RequestTask with callback as its handler. bindData fills the card
 * with the date, the high and low values, the pulse rate, their gap with a level from bp_level,
 * and a marker animated to the slot given by flag. Without readings or a stored access token it
 * shows the empty layout instead.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.BloodPressureInfo;
import com.melverel.forumtools.bean.BloodPressureList;
import com.melverel.forumtools.logic.PrefStringStore;
import com.melverel.forumtools.ui.data.AddBloodPressureActivity;
import com.melverel.forumtools.ui.data.BloodPressureListActivity;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.healthlibrary.client.CharWidth;
import com.melverel.healthlibrary.client.DateUtil;
import com.melverel.healthlibrary.client.RequestTask;
import com.melverel.healthlibrary.client.StringUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.util.HashMap;
import java.util.List;

public class BpDataView extends LinearLayout implements View.OnClickListener{
	
	/**当没有数据时的显示 */
	private LinearLayout emptyLayout;

	/**相关数据显示的 布局*/
	private LinearLayout dataLayout;
	
	/**最近一次测量的时间*/
	private TextView dateText;
	/**收缩压*/
	private TextView highText;
	/**舒张压*/
	private TextView lowText;
	/**脉压差*/
	private TextView gapText;
	/**血压等级*/
	private TextView levelText;
	/**脉率*/
	private TextView frequencyText;
	/**去添加血压按钮*/
	private TextView addButton;		
	/**设置覆盖上面的一个标记*/
	private ImageView markerImage;
	
	/**
	 * Field initializers run before the constructor body, so callback is already set when initView
	 * calls loadData.
	 */
	private BpDataHandler callback=new BpDataHandler(this);
	
	public BpDataView(Context context) {
		super(context);
		initView();
	}
	
	public BpDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	final void bindData(BloodPressureList list){
		// A null list leaves the card as it was.
		if(list!=null){
			List<BloodPressureInfo> items=list.getInfos();
			String accessToken =getAccessToken();
			// Both a reading and a stored access token are needed; otherwise the empty layout is
			// shown.
			if(items!=null && !items.isEmpty() && !StringUtil.isEmpty(accessToken)){
				emptyLayout.setVisibility(View.GONE);
				dataLayout.setVisibility(View.VISIBLE);
				// Only the first reading is shown. Empty values keep their earlier text, except
				// the date, which is cleared.
				BloodPressureInfo data = items.get(0);
				if(data!=null){
					String addtime = data.getAddtime();
					String high = data.getHigh();
					String low = data.getLow();
					String flag = data.getFlag();
					String  frequency= data.getFrequency();
					
					if(!StringUtil.isEmpty(addtime)){
						// addtime is in seconds and is scaled to milliseconds.
						long time = Long.parseLong(addtime)*1000;
						dateText.setText(DateUtil.formatDateTime(time));
					} else {
						dateText.setText("");
					}
			        if(!StringUtil.isEmpty(high)){
			        	highText.setText(getResources().getString(R.string.show_phaomhigh, high));
			        }
			        if(!StringUtil.isEmpty(low)){
			        	lowText.setText(getResources().getString(R.string.show_phaomhigh, low));
			        }
			        
			        if(!StringUtil.isEmpty(frequency)){
			        	frequencyText.setText(getResources().getString(R.string.show_pus, frequency));
			        }
			        
			        if(!StringUtil.isEmpty(high) && !StringUtil.isEmpty(low)){
			        	// With high 140 and low 80 the gap is 60, which is not above 60, so the
			        	// level is bpLevel[0] in blue9. 145 over 80 gives 65 and bpLevel[1] in
			        	// red, and any gap under 20 gives bpLevel[2] in red.
			        	int gap=Integer.parseInt(high)-Integer.parseInt(low);
			        	gapText.setText(String.valueOf(gap));
			        	String[] bpLevel = getResources().getStringArray(R.array.bp_level);
			        	String level=bpLevel[0];
			        	if(gap>60){
			        		level=bpLevel[1];
			        		gapText.setTextColor(Color.RED);
			        	}else if(gap<20){
			        		level=bpLevel[2];
			        		gapText.setTextColor(Color.RED);
			        	}else{
			        		gapText.setTextColor(getResources().getColor(R.color.blue9));
			        	}
			        	levelText.setText(level);
			        }
			        
			        
			        if(!StringUtil.isEmpty(flag)){
		        	   Context context = getContext();
		        	   int number = Integer.parseInt(flag);
		        	   DisplayMetrics dm = context.getResources().getDisplayMetrics();
		        	   int margin = CharWidth.dpToPx(context, 15);
		        	   // The usable width is split into six slots, and left is the centre of the
		        	   // slot given by flag; a value outside 1 to 6 uses slot 1. On a 1080 px
		        	   // screen where dpToPx gives 45, markWidth is (1080 - 90) / 6 = 165. Flag 3
		        	   // gives 330 + 82 = 412, and after the 45 px shift below the marker slides
		        	   // 367 px.
		        	   int markWidth = (dm.widthPixels - 2 * margin) / 6;
		        	   float left = number == 1 ? markWidth / 2 : (number == 2 ? markWidth + markWidth / 2
		        			   : (number == 3 ? markWidth * 2 + markWidth/2 
		        			   :(number == 4 ? markWidth * 3 + markWidth/2
		        			   : (number == 5 ? markWidth * 4 + markWidth/2
		        			   : (number == 6 ? markWidth * 5 + markWidth/2
		        			   :markWidth / 2 )))));
		        	   left -=  CharWidth.dpToPx(context, 15);
		        	   // The slide runs along x only, from the marker's laid-out position to left.
		        	   TranslateAnimation va = new TranslateAnimation(0,left,0,0);
		        	   //OvershootInterpolator after reach final animotion over quick then goes back a little,
		        	   //like puting extra strength when finishing the race.
		        	   va.setInterpolator(new OvershootInterpolator());
		        	   //is the duration of the animation.
		        	   va.setDuration(1000);
		        	   //Sets the start time of the animation
		        	   va.setStartOffset(1000);
		        	   //Sets whether the transformation should be applied after the animation ends
		        	   va.setFillAfter(true);
		        	   markerImage.startAnimation(va);
			        }
					
					
				}
			
			} else {
				// Runs when there are no readings or the token is empty, including when the cached
				// JSON is bound.
				dateText.setText("");
				emptyLayout.setVisibility(View.VISIBLE);
				dataLayout.setVisibility(View.GONE);
			}
		}
	}
	
	private void initView() {
		View parent = inflate(getContext(),
				R.layout.daily_bp_view, this);
		
		emptyLayout = (LinearLayout) parent.findViewById(R.id.bp_no_data);
		
		dataLayout =  (LinearLayout) parent.findViewById(R.id.daily_bp);
		
		dateText = (TextView) parent.findViewById(R.id.bp_date_text);
         
		highText = (TextView) parent.findViewById(R.id.bp_high_text);   
		
		lowText = (TextView) parent.findViewById(R.id.bp_low_text);
		
		gapText = (TextView) parent.findViewById(R.id.bp_gap_text);   
		
		levelText = (TextView) parent.findViewById(R.id.bp_level_text);
		
		frequencyText = (TextView) parent.findViewById(R.id.bp_frequency_text);   
		
		addButton = (TextView) parent.findViewById(R.id.add_bp_button);
		addButton.setOnClickListener(this);
		
		dataLayout.setOnClickListener(this);
		
		markerImage=(ImageView) parent.findViewById(R.id.bp_icon);
		
		// The cached string is bound first so the card shows values before the request from
		// loadData returns.
		PrefStringStore store = new PrefStringStore(getContext(),"bp_last_data");
		String lastData = store.getValue();
		if(!StringUtil.isEmpty(lastData)){
			BloodPressureList cachedList = BloodPressureList.fromJson(lastData);
			bindData(cachedList);
		} 
		loadData();
	}
	
	private String getAccessToken() {
		// Empty when no access_token is stored; loadData still sends an empty token, and bindData
		// then shows the empty layout.
		SharedPrefs prefs = new SharedPrefs(getContext());
		return prefs.getString("access_token", "");
	}
	
    public final void loadData() {
    	HashMap<String, String> params = new HashMap<String, String>();
		// The request carries index 58, reqtype 2 and the token; callback receives the result.
		params.put("index", String.valueOf(58));
		params.put("reqtype", "2");
		String accessToken = getAccessToken();
		params.put("access_token", accessToken);
		RequestTask task = new RequestTask(getContext(),callback);
		task.start(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_bp_button:
			// When requireLogin returns true the add screen is not opened; the data layout click
			// below opens the list without that check.
			if(!ViewHelper.requireLogin(getContext())){
				MobclickAgent.onEvent(getContext(),"addBloodpressureBtn");
				Intent bpIntent = new Intent(getContext(),AddBloodPressureActivity.class);
				getContext().startActivity(bpIntent);
			}
			break;
		case R.id.daily_bp:
			Intent intent = new Intent(getContext(),BloodPressureListActivity.class);
			getContext().startActivity(intent);
			break;
		}
	}
}
