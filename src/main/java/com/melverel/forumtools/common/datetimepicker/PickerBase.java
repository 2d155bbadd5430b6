package com.melverel.forumtools.common.datetimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shared frame for the pickers: title, subtitle, a content container that subclasses fill, and
 * cancel and done buttons.
 */
public class PickerBase extends LinearLayout implements View.OnClickListener {

	private View contentView;
	private TextView titleView;
	private TextView subtitleView;
	private LinearLayout contentContainer;
	private DatePickerListener listener;
	private LinearLayout sizedContainer;

	public PickerBase(Context context) {
		super(context);
		initView();
	}
	
	public PickerBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		// With this as root the layout is attached here and the call returns this view, so
		// contentView is the picker itself.
		View layout = inflate(getContext(), 2130903096, this);
		contentView = layout;
		titleView = (TextView) layout.findViewById(2131362034);
		subtitleView = (TextView) layout.findViewById(2131362035);
		contentContainer = (LinearLayout) layout.findViewById(2131362036);
		sizedContainer = (LinearLayout) layout.findViewById(2131362032);

		// cancel and done buttons
		layout.findViewById(2131361845).setOnClickListener(this);
		layout.findViewById(2131362038).setOnClickListener(this);
		
	}
	
	public final void setListener(DatePickerListener listener) {
		this.listener = listener;
	}
	
	public final void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}
	
	public final LinearLayout getContentContainer() {
		return contentContainer;
	}
	
	/**
	 * The cast needs sizedContainer to sit inside a LinearLayout.
	 */
	public final void setBodyHeight(int height) {
		LayoutParams params = (LayoutParams) sizedContainer.getLayoutParams();
		params.height = height;
		sizedContainer.setLayoutParams(params);
	}
	
	
	public final void setSubtitle(String subtitle) {
		if (subtitleView != null) {
			// The subtitle only shows once one is set.
			subtitleView.setVisibility(View.VISIBLE);
			subtitleView.setText(subtitle);
		}
	}


	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// cancel button
		case 2131361845:
			if (listener != null) {
				listener.onCancel();
			}
			break;
		// done button
		case 2131362038:
			if (listener != null) {
				listener.onConfirm();
			}
			break;
		default:
			break;
		}
	}
	
}
