/*
 * Draws a row of text tabs for a ViewPager's pages inside a horizontally scrolling container.
 * setViewPager registers the strip's own page listener and builds one TextView per page from the
 * adapter titles; notifyDataSetChanged rebuilds them, and updateTabStyles lays them out and
 * colours them from the style fields. onDraw paints the indicator from currentPosition and
 * currentPositionOffset, so those two fields are the state shared between page changes and
 * drawing. Each apply or set method changes one style value, then restyles or redraws.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverel.forumtools.R;

/**
 * 与ViewPager联动的标签栏：每页一个标签，当前页下方画指示条，底部画分割线。
 * 点击标签切换页面（PageTabClickListener），滑动页面时指示条跟随（TabPageChangeListener）。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Holds the tabs in page order, so child i is the tab for page i.
	 */
	LinearLayout tabsContainer;

	ViewPager pager;

	/** 使用者自己的页面监听，由TabPageChangeListener转发 */
	ViewPager.OnPageChangeListener delegatePageListener;

	/**
	 * Needed because setViewPager takes the pager's single change listener; any outside listener
	 * goes through delegatePageListener instead.
	 */
	private final TabPageChangeListener pageListener = new TabPageChangeListener(this);

	int currentPosition = 0;

	/**
	 * How far, from 0 up to 1, the pager has slid from currentPosition toward the next page;
	 * onDraw moves the indicator by this amount.
	 */
	float currentPositionOffset = 0f;

	int tabTextColor = 0xFF666666;

	int selectedTabTextColor = 0xFF666666;

	private int tabCount;

	private int indicatorColor = 0xFF666666;

	private int underlineColor = 0x1A000000;

	private int dividerColor = 0x1A000000;

	/**
	 * Indicator height, underline height and text size are raw pixels and are not scaled by
	 * density, unlike the paddings set in the constructor.
	 */
	private int indicatorHeight = 8;

	private int underlineHeight = 2;

	private int dividerWidth = 1;

	private int dividerPadding = 12;

	private int tabPadding = 24;

	private int textSize = 12;

	private boolean shouldExpand = false;

	private int tabBackgroundResId = 0;

	private int lastScrollX = 0;

	private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Filling the viewport makes the tab row at least as wide as the strip, which shouldExpand
		// needs in order to share out that width.
		setFillViewport(true);
		// A scroll view skips onDraw by default; without this line no indicator, underline or
		// divider is drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		// Density scales the defaults: at density 2.0 the divider is 2px wide, its padding is 24px
		// and each tab's side padding is 48px.
		float density = getResources().getDisplayMetrics().density;
		dividerWidth = Math.max(1, (int) density);
		dividerPadding = (int) (12 * density);
		tabPadding = (int) (24 * density);
		dividerPaint.setStrokeWidth(dividerWidth);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Replaces whatever listener the pager had; notifyDataSetChanged reads the adapter, so it
		// can only run once the pager is set here.
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	/**
	 * 按适配器的页标题重建标签
	 */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setFocusable(true);
			tab.setOnClickListener(new PageTabClickListener(this, i));
			tabsContainer.addView(tab);
		}
		// The selected tab follows the pager's current page, and the styles then put the selected
		// colour on the rebuilt tabs.
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View v = tabsContainer.getChildAt(i);
			// Expanded tabs get width 0 and weight 1, so each takes an equal share; otherwise each
			// tab wraps its text plus tabPadding on both sides.
			LinearLayout.LayoutParams params = shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			v.setLayoutParams(params);
			v.setPadding(shouldExpand ? 0 : tabPadding, 0, shouldExpand ? 0 : tabPadding, 0);
			// 0 means no background was chosen, so the tab keeps its default.
			if (tabBackgroundResId != 0) {
				v.setBackgroundResource(tabBackgroundResId);
			}
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				tab.setTextColor(i == currentPosition ? selectedTabTextColor : tabTextColor);
			}
		}
	}

	/**
	 * 滚动标签栏，使position处的标签偏移offset像素后可见
	 */
	void scrollToChild(int position, int offset) {
		// Does nothing before any tabs exist or for a position past the last tab.
		if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		// Example: a tab whose left edge is at 300, with offset -100, scrolls to 200. The last
		// value is kept so that repeated calls for the same place skip scrollTo.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// 当前标签下的指示条，滑动时向下一个标签插值
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		if (currentTab != null) {
			float lineLeft = currentTab.getLeft();
			float lineRight = currentTab.getRight();
			// While sliding toward the next tab, both edges are blended: with the current tab at 0
			// to 100, the next at 100 to 220 and an offset of 0.25, the indicator spans 25 to 130.
			// The last tab has no next one.
			if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
				View nextTab = tabsContainer.getChildAt(currentPosition + 1);
				lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
				lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
			}
			canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
		}

		// 底部分割线
		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// 标签之间的竖线
		dividerPaint.setColor(dividerColor);
		// Draws one divider at the right edge of every tab except the last, inset by
		// dividerPadding from top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	public void applyUnderlineColor() {
		underlineColor = getResources().getColor(R.color.tab_underline);
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void applyIndicatorColor() {
		indicatorColor = getResources().getColor(R.color.tab_indicator);
		// 选中标签的文字与指示条同色
		selectedTabTextColor = indicatorColor;
		// Restyles so that the selected tab takes the new colour at once.
		updateTabStyles();
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeightPx) {
		indicatorHeight = indicatorHeightPx;
		invalidate();
	}

	public void applyDividerColor() {
		dividerColor = getResources().getColor(R.color.tab_divider);
		invalidate();
	}

	public void applyShouldExpand() {
		shouldExpand = true;
		updateTabStyles();
		requestLayout();
	}

	public void setTextSize(int textSizePx) {
		textSize = textSizePx;
		updateTabStyles();
	}

	public void applyTabBackground() {
		tabBackgroundResId = R.drawable.background_tab;
		updateTabStyles();
	}

	public void setTextColor(int textColor) {
		tabTextColor = textColor;
		updateTabStyles();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// Only the page position is saved, not the slide offset.
		currentPosition = savedState.currentPosition;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.currentPosition = currentPosition;
		return savedState;
	}

	static class SavedState extends BaseSavedState {

		int currentPosition;

		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Reads in the order writeToParcel wrote: the parent state first, then the position.
		 */
		SavedState(Parcel in) {
			super(in);
			currentPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPosition);
		}
	}
}
