/*
 * Wraps an AnchoredPopupWindow placed relative to an anchor view. One constructor shows any
 * content view; the other inflates a list menu from an adapter and reports row clicks to a
 * MenuSelectListener. showAt passes a position code to the window, and PopupPositionHandler turns
 * that code into screen coordinates. adjustListHeight caps the list at eight rows, then shows it
 * with code 6.
 */
package com.melverel.forumtools.common.popupmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.melverel.forumtools.R;

public final class PopupMenu implements MenuItemClickListener {

	private Context context;
	AnchoredPopupWindow popupWindow;
	private MenuContentView listView;
	private View contentView;
	private MenuSelectListener menuListener;

	public PopupMenu(Context context, View contentView, View anchorView,
			boolean fillScreen) {
		this.context = context;
		popupWindow = new AnchoredPopupWindow(this.context, contentView,
				anchorView,fillScreen);
		setAnimationStyle(R.style.AreaPopAnimation);

	}

	/**
	 * Only this constructor sets listView and menuListener, which adjustListHeight, dismissDelayed
	 * and onMenuItemClick use.
	 */
	public PopupMenu(Context context, ListAdapter adapter, View anchorView,
			MenuSelectListener menuListener, Drawable background) {
		this.context = context;
		this.menuListener = menuListener;
		this.contentView = LayoutInflater.from(context).inflate(
				R.layout.main_menu_layout, null);
		contentView.setBackgroundDrawable(background);
		listView = (MenuContentView) contentView
				.findViewById(R.id.lv_category_menu);
		listView.setAdapter(adapter);

		listView.setItemClickListener(this);
		popupWindow = new AnchoredPopupWindow(this.context, contentView,
				anchorView, false);
		setAnimationStyle(R.style.AreaPopAnimation);
	}

	public final void adjustListHeight() {
		ListAdapter adapter = listView.getAdapter();
		// Lists shorter than eight rows keep their layout height.
		if (adapter.getCount() >= 8) {
			int totalHeight = 0;
			for (int i = 0; i < 8; i++) {
				View listItem = adapter.getView(i, null, listView);

				listItem.measure(0, 0); // 计算子项View 的宽高

				totalHeight += listItem.getMeasuredHeight();
				// 统计所有子项的总高度

			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();

			// Example: eight 48 px rows with 1 px dividers give 8*48 + 8*1 = 392 px.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (8));

			listView.setLayoutParams(params);
		}

		// Code 6 puts the menu below the anchor, with its right edge 20 px left of the anchor's
		// right edge.
		showAt(6);

	}

	@Override
	public final void onMenuItemClick(int position) {
		menuListener.onMenuItemSelected(position);
	}

	public final void setBackgroundEnabled(boolean enabled) {
		popupWindow.setBackgroundEnabled(enabled);
	}

	public final void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	public final void setAnimationStyle(int styleId) {

		popupWindow.setAnimationStyle(styleId);

	}

	public final void dismissDelayed() {
		// Posting lets the current click handling finish before the window closes.
		listView.post(new DismissRunnable(this));
	}

	/**
	 * @param position
	 *            position code handled by {@link PopupPositionHandler}
	 */
	public final void showAt(int position) {
		popupWindow.showAtPosition(position);
	}

	public final boolean isShowing() {

		return popupWindow.isShowing();
	}

}
