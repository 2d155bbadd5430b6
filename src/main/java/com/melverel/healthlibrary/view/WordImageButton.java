/*
 * An ImageButton that, after drawing its image, writes a word centred over it. Each
 * setImageResource looks the word up through HeadBar.wordFor, so the word always follows the last
 * resource id passed in.
 */
package com.melverel.healthlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * Image button of the fragments' title bars (base_title_bar, title_bar_community,
 * fragment_ds_question_list) and of the question search bar's back button: placeholder art
 * says nothing, so the word HeadBar gives the art it is set to is written over it.
 */
public class WordImageButton extends ImageButton {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Starts empty, so drawText draws nothing until the first setImageResource.
	 */
	private String word = "";

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF212121);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		word = HeadBar.wordFor(getResources(), resId);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Baseline y is (height - ascent - descent) / 2, and ascent is negative: height 48, ascent
		// -11, descent 3 gives (48 + 11 - 3) / 2 = 28, centring the glyphs vertically.
		canvas.drawText(word, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
	}
}
