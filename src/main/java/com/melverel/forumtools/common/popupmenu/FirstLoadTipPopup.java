/*
 * Shows a full-screen tip with no background at Gravity.CENTER over the anchor's window; tapping
 * the tip's layout stores a marker in preferences and closes the tip.
 */
package com.melverel.forumtools.common.popupmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melverel.forumtools.R;
import com.melverel.forumtools.logic.PrefStringStore;

public final class FirstLoadTipPopup implements View.OnClickListener {

	private Context context;
	private PopupMenu popup;
	private LinearLayout button;

	public FirstLoadTipPopup(Context context, View anchorView) {
		this.context = context;
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popup_first_load_tip_layout, null);
		button = (LinearLayout) contentView
				.findViewById(R.id.ll_first_load_popup_layout);
		button.setOnClickListener(this);
		popup = new PopupMenu(context, contentView, anchorView, true);
		popup.setBackgroundEnabled(false);
	}

	public final void show() {

		// Gravity.CENTER selects the handler case that centres the window with zero offsets.
		popup.showAt(Gravity.CENTER);
	}

	@Override
	public final void onClick(View v) {
		// The marker goes to a store that is also named first_load_data.
		PrefStringStore store = new PrefStringStore(context, "first_load_data");
		store.setValue("first_load_data");
		popup.dismiss();
	}
}
