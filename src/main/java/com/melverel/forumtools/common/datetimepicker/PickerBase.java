/*
 * Base layout shared by the pickers. It inflates a frame with a title, an optional subtitle, a
 * content container and cancel and done buttons, and subclasses add their wheels to the container.
 * Both buttons are wired to onClick, which forwards cancel and done to an optional
 * DatePickerListener. The frame is built in this constructor, so it exists before any subclass
 * constructor body runs.
 */
package com.melverel.forumtools.common.datetimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverel.forumtools.R;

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
		// Inflates straight into this view, so the returned view is this layout and the lookups
		// below search the whole frame.
		View layout = inflate(getContext(), R.layout.picker_base, this);
		contentView = layout;
		titleView = (TextView) layout.findViewById(R.id.picker_title);
		subtitleView = (TextView) layout.findViewById(R.id.picker_subtitle);
		contentContainer = (LinearLayout) layout.findViewById(R.id.picker_content);
		sizedContainer = (LinearLayout) layout.findViewById(R.id.picker_body);

		// cancel and done buttons
		layout.findViewById(R.id.btn_picker_cancel).setOnClickListener(this);
		layout.findViewById(R.id.btn_picker_done).setOnClickListener(this);
		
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
	
	public final void setBodyHeight(int height) {
		// The cast assumes the body's parent gives it LinearLayout params; the height is in
		// pixels, as layout params use.
		LayoutParams params = (LayoutParams) sizedContainer.getLayoutParams();
		params.height = height;
		sizedContainer.setLayoutParams(params);
	}
	
	
	public final void setSubtitle(String subtitle) {
		if (subtitleView != null) {
			// The subtitle is made visible only here, so pickers that never call this method keep
			// the visibility the layout gives it.
			subtitleView.setVisibility(View.VISIBLE);
			subtitleView.setText(subtitle);
		}
	}


	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// cancel button
		case R.id.btn_picker_cancel:
			if (listener != null) {
				listener.onCancel();
			}
			break;
		// done button
		case R.id.btn_picker_done:
			if (listener != null) {
				listener.onConfirm();
			}
			break;
		default:
			break;
		}
	}
	
}
