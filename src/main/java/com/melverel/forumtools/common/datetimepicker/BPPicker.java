/*
 * Blood-pressure picker with two cyclic wheels, each labeled with a pressure unit: systolic from
 * 60 to 210 and diastolic from 30 to 180. Each wheel has its own list of whole numbers. The same
 * list object is held by the wheel's adapter, which shows the entries, and by its change listener,
 * which turns a wheel index back into a value stored in this picker's package-visible fields.
 * setSystolic and setDiastolic work the other way: they clamp a value into the list and move the
 * wheel to its index.
 */
package com.melverel.forumtools.common.datetimepicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.datetimepicker.wheelnumtextview.WheelNumTextView;
import com.melverel.forumtools.common.datetimepicker.wheelnumtextview.WheelValueListener;

import java.util.ArrayList;

public class BPPicker extends PickerBase {

	private WheelNumTextView systolicWheel;
	private WheelNumTextView diastolicWheel;
	
	/**
	 * Package-visible because SystolicChangeListener and DiastolicChangeListener write them
	 * directly; they start at each list's first entry, 60 and 30.
	 */
	int diastolic;
	int systolic;
	
	private Context context;
	/**
	 * Wheel index i maps to entry i of these lists, and the adapters and listeners hold these same
	 * list objects.
	 */
	ArrayList<Integer> systolicValues;
	ArrayList<Integer> diastolicValues;
	
	public BPPicker(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public BPPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	/**
	 * Expects wheelId to name a WheelNumTextView inside parent. Applies the shared text size, unit
	 * label, colors and listener, and starts the wheel as non-cyclic.
	 */
	private static WheelNumTextView createWheel(View parent, int wheelId, WheelValueListener valueListener, Resources res) {
		WheelNumTextView wheel = (WheelNumTextView) parent.findViewById(wheelId);
		wheel.setTextSize(res.getDimensionPixelSize(R.dimen.picker_text_size));
		wheel.setLabelTextSize(res.getDimensionPixelSize(R.dimen.picker_label_text_size));
		wheel.setLabel(res.getString(R.string.unit_mmhg));
		wheel.setCyclic(false);
		wheel.setCenterTextColor(res.getColor(R.color.picker_center_text));
		wheel.setItemTextColor(res.getColor(R.color.picker_item_text));
		wheel.setLabelColor(res.getColor(R.color.picker_item_text));
		wheel.setValueListener(valueListener);
		return wheel;
	}
	
	private void initView() {
		// Inflated without a parent and then added to the container that PickerBase built in its
		// constructor, which has already run before this method.
		View v = inflate(getContext(), R.layout.picker_bp_wheels, null);
		getContentContainer().addView(v);
		
		Resources res = getResources();
		
		systolicWheel = createWheel(v, R.id.wheel_first, new SystolicChangeListener(this), res);
		diastolicWheel = createWheel(v, R.id.wheel_second, new DiastolicChangeListener(this), res);
		
		// Overrides the non-cyclic setting from createWheel, so both wheels wrap from the last
		// value back to the first.
		systolicWheel.setCyclic(true);
		diastolicWheel.setCyclic(true);
		
		systolic = 60;
		diastolic = 30;

		systolicValues = new ArrayList<Integer>();
		diastolicValues = new ArrayList<Integer>();
		
		// 151 systolic entries: index 0 is 60 and index 150 is 210; the diastolic list below also
		// has 151 entries, from 30 at index 0 to 180 at index 150.
		for (int i = 60; i <= 210; i++) {
			systolicValues.add(i);
		}
		for (int i = 30; i <= 180; i++) {
			diastolicValues.add(i);
		}
		
		SystolicAdapter systolicAdapter = new SystolicAdapter(this, systolicValues);
		systolicWheel.setAdapter(systolicAdapter);
		DiastolicAdapter diastolicAdapter = new DiastolicAdapter(this, diastolicValues);
		diastolicWheel.setAdapter(diastolicAdapter);
		
		setTitle(getResources().getString(R.string.picker_bp_title));
		setSubtitle(getResources().getString(R.string.picker_bp_subtitle));
		
	}
	
	
	public final int getSystolic() {
		return systolic;
	}
	
	/**
	 * Clamps the value to the list ends, then scans for the entry equal to it and moves the wheel
	 * to that index. For example, 120 lands at index 60, and 250 clamps to 210 at index 150. An
	 * empty list leaves the wheel at index 0.
	 */
	public final void setSystolic(int systolic) {
		int temp;
		if (systolicValues == null || systolicValues.isEmpty()) {
			temp = 0;
		} else {
			// a value outside the list is taken as its nearer end
			temp = Math.max(systolicValues.get(0), Math.min(systolic, systolicValues.get(systolicValues.size() - 1)));
			for (int i = 0; i < systolicValues.size(); i++) {
				int value = systolicValues.get(i);
				if (temp == value) {
					temp = i;
				}
			}
		}
		systolicWheel.setCurrentItem(temp);
	}
	

	
	public final int getDiastolic() {
		return diastolic;
	}
	
	/**
	 * Same scheme as setSystolic: 80 lands at index 50, and 10 clamps to 30 at index 0.
	 */
	public final void setDiastolic(int diastolic) {
		int temp;
		if (diastolicValues == null || diastolicValues.isEmpty()) {
			temp = 0;
		} else {
			// a value outside the list is taken as its nearer end
			temp = Math.max(diastolicValues.get(0), Math.min(diastolic, diastolicValues.get(diastolicValues.size() - 1)));
			for (int i = 0; i < diastolicValues.size(); i++) {
				int value = diastolicValues.get(i);
				if (temp == value) {
					temp = i;
				}
			}
		}
		diastolicWheel.setCurrentItem(temp);
	}
	
}
