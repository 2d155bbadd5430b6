/*
 * Single cyclic wheel whose entries come from a string-array resource, read through getValues each
 * time it is needed. A wheel change stores the string at the new index, or the index plus one as
 * text when the array has no entry there. setSelectedValue finds a string in the array and moves
 * the wheel to it. getValue and setValue are aliases for that pair.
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

public class NumberPicker extends PickerBase implements WheelValueListener{

	private WheelNumTextView numberWheel;
	private Context context;
	private String selectedValue;


	public NumberPicker(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	
	private void initView() {
		View v = inflate(getContext(), R.layout.picker_single_wheel, null);
		getContentContainer().addView(v);
		Resources res = getResources();
		WheelNumTextView wheel = (WheelNumTextView) v.findViewById(R.id.wheel_single);
		wheel.setTextSize(res.getDimensionPixelSize(R.dimen.picker_text_size));
		wheel.setCyclic(true);
		wheel.setCenterTextColor(res.getColor(R.color.picker_center_text));
		wheel.setItemTextColor(res.getColor(R.color.picker_item_text));
		wheel.setValueListener(this);
		numberWheel = wheel;

		NumberAdapter adapter = new NumberAdapter(this, context);
		numberWheel.setAdapter(adapter);
		
		String[] values = getValues();
		// Before any wheel change, the selection is the first array entry, or "1" when the array
		// is empty.
		selectedValue = (values != null && values.length > 0) ? values[0] : String.valueOf(1);
	}
	

	
	public final String getSelectedValue() {	
		return selectedValue;	
	}


	@Override
	public final void onValueChanged(WheelNumTextView wheel, int oldValue, int newValue) {
		// Fallback for an index with no array entry, e.g. index 4 gives "5"; the loop below
		// replaces it when values has an entry at newValue.
		selectedValue = String.valueOf(newValue + 1);
		String[] values = getValues();
		if (values != null && values.length > 0) {
			for (int i = 0; i < values.length; i++) {
				if (i == newValue) {
					selectedValue = values[i];
				}
			}
		}
		Logger.debug("NumberPicker", "number wheel oldValue = " + oldValue + " newValue = " + newValue);
	}
	
	public final void setSelectedValue(String selectedValue) {
		int temp = 0;
		String[] values = getValues();
		if (values != null && values.length > 0) {
			// The comparison ignores case and stops at the first match; a null or unmatched value
			// moves the wheel to index 0.
			for (int i = 0; i < values.length; i++) {
				String value = values[i];
				boolean matches = (selectedValue != null && selectedValue.equalsIgnoreCase(value));
				if (matches) {
					temp = i;
					break;
				}
			}
		}
		numberWheel.setCurrentItem(temp);
		
	}
	
	public final String getValue() {
		return getSelectedValue();
	}
	
	public final void setValue(String value) {
		setSelectedValue(value);
	}
	
	protected final String[] getValues() {
		// Reads through the constructor's context on every call instead of caching the array.
		return context.getResources().getStringArray(R.array.picker_days);
	}


}
