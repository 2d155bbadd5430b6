/*
 * Inflates its layout into itself, looks up its five views once, and gives the left button the
 * back action. The set*Button methods change only art and text, through setButton. The right-side
 * listener setters go through setListener, which also makes the button visible, while the
 * left-button setters never change its visibility.
 */
package com.melverel.healthlibrary.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverel.forumtools.R;

/**
 * Title bar that BaseFragmentActivity puts above each screen: a back (left) button on the left,
 * the title in the middle, and the extra, circle and right buttons on the right.
 * The back button is shown and goes back until a screen sets its own listener or hides it; the
 * right-hand buttons stay hidden until a screen sets their listeners or calls showRightButtons(); art
 * alone shows none. A button given art and no text shows the art's word (title_button_words).
 */
public class HeadBar extends RelativeLayout {
	private Button leftButton;
	private TextView titleView;
	private Button rightButton;
	private Button extraButton;
	private Button rightCircleButton;

	public HeadBar(Context context) {
		this(context, null);
	}

	public HeadBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.headbar_bg);
		// The minimum height comes from a dimension, so the bar keeps that height even if the
		// inflated layout is shorter.
		setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.headbar_height));
		LayoutInflater.from(context).inflate(R.layout.head_bar, this, true);
		leftButton = (Button) findViewById(R.id.btn_left);
		titleView = (TextView) findViewById(R.id.headbar_title);
		rightButton = (Button) findViewById(R.id.btn_right);
		extraButton = (Button) findViewById(R.id.btn_extra);
		rightCircleButton = (Button) findViewById(R.id.btn_right_circle);
		// Stays in effect until setBackListener or setLeftListener replaces it.
		leftButton.setOnClickListener(new BackButtonListener(context));
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hideBackButton() {
		leftButton.setVisibility(View.GONE);
	}

	/**
	 * Same as hideBackButton; the button stays hidden even if a listener is set afterwards.
	 */
	public void hideLeftButton() {
		leftButton.setVisibility(View.GONE);
	}

	/**
	 * Replaces the back action and leaves visibility as it is.
	 */
	public void setBackListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}

	public void setLeftListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}

	public void setLeftButton(int resId, String text) {
		setButton(leftButton, resId, text);
	}

	public void setRightButton(int resId, String text) {
		setButton(rightButton, resId, text);
	}

	public void setExtraButton(int resId, String text) {
		setButton(extraButton, resId, text);
	}

	/**
	 * Returns the button view itself, so callers can change it directly.
	 */
	public Button getRightButton() {
		return rightButton;
	}

	public Button getExtraButton() {
		return extraButton;
	}

	/**
	 * Shows the right and extra buttons but not the circle button, which only
	 * setRightCircleListener shows.
	 */
	public void showRightButtons() {
		rightButton.setVisibility(View.VISIBLE);
		extraButton.setVisibility(View.VISIBLE);
	}

	public void setRightListener(View.OnClickListener listener) {
		setListener(rightButton, listener);
	}

	public void setRightClickListener(View.OnClickListener listener) {
		setListener(rightButton, listener);
	}

	public void setRightButtonListener(View.OnClickListener listener) {
		setListener(rightButton, listener);
	}

	public void setExtraButtonListener(View.OnClickListener listener) {
		setListener(extraButton, listener);
	}

	public void setRightCircleListener(View.OnClickListener listener) {
		setListener(rightCircleButton, listener);
	}

	// resId is the button's background (an icon or a colour); text is drawn over it, or the art's word when empty
	private static void setButton(Button button, int resId, String text) {
		// The background replaces the whole look of the button; visibility is left alone.
		button.setBackgroundResource(resId);
		button.setText(TextUtils.isEmpty(text) ? wordFor(button.getResources(), resId) : text);
	}

	/**
	 * The word title_button_words gives the title-bar art resId (placeholder art says nothing), or "".
	 */
	static String wordFor(Resources res, int resId) {
		// The two arrays are paired by index, so they must list art and words in the same order;
		// the loop does not stop at a match, so the last matching entry wins.
		final TypedArray art = res.obtainTypedArray(R.array.title_button_art);
		final String[] words = res.getStringArray(R.array.title_button_words);
		String word = "";
		for (int i = 0; i < words.length; i++) {
			if (art.getResourceId(i, 0) == resId) {
				word = words[i];
			}
		}
		// The typed array must be recycled once it has been read.
		art.recycle();
		return word;
	}

	private static void setListener(View button, View.OnClickListener listener) {
		// The listener and visibility change together, so a button is shown only once it can
		// respond.
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}
}
