package com.melverel.forumtools.common.popupmenu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public final class AnchoredPopupWindow extends PopupWindow {

	/**
	 * Package-private so PopupPositionHandler can read the anchor bounds and popup size.
	 */
	int anchorHeight = 0;
	int anchorLeft = 0;
	int anchorScreenX = 0;
	int anchorScreenY = 0;

	int anchorWidth = 0;
	private int anchorTop = 0;

	private Context context;

	private boolean backgroundEnabled;
	private View contentView;
	/**
	 * Bound to the constructing thread's looper, so the popup must be built on a thread with a
	 * looper, such as the main one.
	 */
	private Handler handler = new PopupPositionHandler(this);
	private int unspecifiedHeightSpec = 0;
	private int unspecifiedWidthSpec = 0;

	View anchor;
	int popupWidth = 0;
	int popupHeight = 0;

	/**
	 * @param context
	 * @param contentView
	 * @param anchorView
	 *            View to be anchor point of this popup window
	 * @param fillScreen
	 *            if true, the popup matches its parent in both dimensions;
	 *            if false, the popup's width is the content view's measured
	 *            width and its height wraps the content
	 */
	public AnchoredPopupWindow(Context context, View contentView,
			View anchorView, boolean fillScreen) {
		super(context);
		this.context = context;
		this.backgroundEnabled = true;
		this.anchor = anchorView;
		unspecifiedWidthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		unspecifiedHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		this.contentView = contentView;
		setContentView(this.contentView);
		if (fillScreen) {
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		} else {
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	public final void showAtPosition(int position) {

		super.setFocusable(true);
		if (backgroundEnabled) {
			super.setBackgroundDrawable(new BitmapDrawable());

		} else {
			super.setBackgroundDrawable(null);
		}

		// Measured at each show with UNSPECIFIED specs, so the natural size of the content as it is
		// now (UserMenuPopup.refresh sets the name just before) feeds the width and the placement
		// offsets.
		contentView.measure(unspecifiedWidthSpec, unspecifiedHeightSpec);
		popupWidth = contentView.getMeasuredWidth();
		popupHeight = contentView.getMeasuredHeight();
		if (getWidth() != ViewGroup.LayoutParams.MATCH_PARENT) {
			setWidth(popupWidth);
		}

		anchorWidth = anchor.getWidth();
		anchorHeight = anchor.getHeight();
		anchorTop = anchor.getTop();
		anchorLeft = anchor.getLeft();

		// The screen location is read at each show, so a moved anchor places the popup anew.
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		anchorScreenX = location[0];
		anchorScreenY = location[1];
		try {

			// Placement runs on a later message, not within this call.
			handler.sendEmptyMessage(position);

		} catch (IllegalStateException ex) {

			ex.printStackTrace();
		}

	}

	public final void setBackgroundEnabled(boolean backgroundEnabled) {

		this.backgroundEnabled = backgroundEnabled;
	}

}
