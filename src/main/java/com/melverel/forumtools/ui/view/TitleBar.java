/*
 * After each global layout pass, narrows the title view so it stays centred between the left
 * button panels and the right-side panels. Child panels are looked up by id once inflation
 * finishes, and the bar then listens for layout passes on its own view tree.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.melverel.forumtools.R;

public class TitleBar extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

	private View leftButton,leftExtraView, centerView, rightView, titleView;

	public TitleBar(Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		// Clickable, so touches on the bar are consumed instead of reaching views behind it.
		this.setClickable(true);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setClickable(true);
	}

	public TitleBar(Context context) {
		super(context);
		this.setClickable(true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Lookups run only while leftButton is unset, so a repeated call keeps the first
		// references.
		if(leftButton == null){
			this.leftButton = this.findViewById(R.id.left_button_panel);
			this.centerView = this.findViewById(R.id.title_panel);
			this.titleView = this.findViewById(R.id.title);
			this.leftExtraView = this.findViewById(R.id.left_extra_button_panel);
			this.rightView = this.findViewById(R.id.right_button_panel);
		}

		ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {

		// leftButton, centerView and titleView must exist in the inflated layout; only
		// leftExtraView and rightView may be absent.
		int mostLeft = 0;
		if(leftExtraView == null)  
			mostLeft = leftButton.getRight();
		else
			mostLeft = Math.max(leftButton.getRight(), leftExtraView.getRight());

		int mostRight = 0;
		if(rightView == null)
			mostRight = centerView.getLeft();
		else
			mostRight = Math.min(centerView.getLeft(), rightView.getLeft());

		int leftSpacing = mostLeft;
		// A mostRight of 0 is treated as having no right panel, so the right spacing is 0.
		int rightSpacing = mostRight > 0 ? getMeasuredWidth() - mostRight : 0;

		// keep the title centered by leaving the wider side's spacing on both sides
		int titleWidth = getMeasuredWidth() - Math.max(leftSpacing, rightSpacing) * 2;
		int measuredWidth = titleView.getMeasuredWidth();

		// Example: a bar 720 wide with left spacing 120 and right spacing 80 gives titleWidth 720
		// − 240 = 480. A title measuring 500 is set to 480, and one measuring 400 is left alone. A
		// negative titleWidth means there is no room, so nothing changes.
		if(titleWidth >=  0 && measuredWidth > titleWidth){
			
			ViewGroup.LayoutParams lp = titleView.getLayoutParams();
			// Layout params are set only when the width changes, because setting them requests a
			// new layout, which would fire this listener again.
			if(titleWidth != lp.width){
				lp.width = titleWidth;
				titleView.setLayoutParams(lp);
			}

		}
	}

}
