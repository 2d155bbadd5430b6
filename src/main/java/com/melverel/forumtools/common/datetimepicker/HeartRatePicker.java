/*
 * Single cyclic wheel for heart rate in whole beats per minute, from 30 to 150, labeled with a
 * unit string. The picker is its own wheel listener: a change looks the index up in the value list
 * and stores the result, which getHeartRate returns. setHeartRate works the other way, clamping a
 * rate into the list's range and moving the wheel to its index.
 */
package com.melverel.forumtools.common.datetimepicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.datetimepicker.wheelnumtextview.WheelNumTextView;
import com.melverel.forumtools.common.datetimepicker.wheelnumtextview.WheelValueListener;
import com.melverel.healthlibrary.client.Logger;

import java.util.ArrayList;

public class HeartRatePicker extends PickerBase implements WheelValueListener{

	private WheelNumTextView heartRateWheel;
	private ArrayList<Integer> heartRateValues;
	private Context context;
	private int heartRate;

	public HeartRatePicker(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public HeartRatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	private void initView() {
		View v = inflate(getContext(), R.layout.picker_single_wheel, null);
		getContentContainer().addView(v);

		// 设置格式，颜色，listener
		Resources res = getResources();
		WheelNumTextView wheel = (WheelNumTextView) v.findViewById(R.id.wheel_single);
		wheel.setTextSize(res.getDimensionPixelSize(R.dimen.picker_text_size));
		wheel.setLabelTextSize(res.getDimensionPixelSize(R.dimen.picker_label_text_size));
		wheel.setCyclic(true);
		wheel.setLabel(res.getString(R.string.unit_bpm));
		wheel.setCenterTextColor(res.getColor(R.color.picker_center_text));
		wheel.setItemTextColor(res.getColor(R.color.picker_item_text));
		wheel.setLabelColor(res.getColor(R.color.picker_item_text));
		wheel.setValueListener(this);
		heartRateWheel = wheel;

		// 初始化数据
		heartRate = 30;
		heartRateValues = new ArrayList<Integer>();
		// 121 entries: index 0 is 30 and index 120 is 150.
		for (int i = 30; i <=150; i++) {
			heartRateValues.add(i);
		}
		HeartRateAdapter heartRateAdapter = new HeartRateAdapter(this, context, heartRateValues);
		heartRateWheel.setAdapter(heartRateAdapter);
		heartRateWheel.setDisplayMode(0);
		
		//设置标题
		setTitle(getResources().getString(R.string.picker_heart_rate_title));
	}
	
	
	public final int getHeartRate() {	
		return heartRate;	
	}


	/**
	 * For example, 72 lands at index 42, 200 clamps to 150 at index 120, and 20 clamps to 30 at
	 * index 0. An empty list leaves the wheel at 0.
	 */
	public final void setHeartRate(int rate) {
		int temp;
		if (heartRateValues == null || heartRateValues.isEmpty()) {
			temp = 0;
		} else {
			// a value outside the list is taken as its nearer end
			temp = Math.max(heartRateValues.get(0), Math.min(rate, heartRateValues.get(heartRateValues.size() - 1)));
			for (int i = 0; i < heartRateValues.size(); i++) {
				int value = heartRateValues.get(i);
				if (temp == value) {
					temp = i;
				}
			}
		}
		heartRateWheel.setCurrentItem(temp);
	}
	

	@Override
	public final void onValueChanged(WheelNumTextView wheel, int oldValue, int newValue) {
		// newValue must be a list index, 0 to 120.
		heartRate = heartRateValues.get(newValue);

		Logger.debug("HeartRatePicker", "mHearRate wheel oldValue = " + oldValue + " newValue = " + newValue);
	}

}
