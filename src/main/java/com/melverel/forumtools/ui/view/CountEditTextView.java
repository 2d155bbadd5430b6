/*
 * Pairs a text field with a counter that is recalculated after every edit, either as characters
 * left or as characters used out of a maximum. setLengthLimit and setHalfWidthLimit set the limit,
 * install an input filter on the field and refresh the counter. In half-width mode, lengths come
 * from CharWidth.count and the shown numbers are halved. onMeasure compares the window's visible
 * height with the tallest seen so far to tell when the soft keyboard is up, and while it is up and
 * more than 50 remain, it posts a scroll to the bottom of the ScrollView set through
 * setScrollView.
 */
package com.melverel.forumtools.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.healthlibrary.client.ByteLengthFilter;
import com.melverel.healthlibrary.client.CharWidth;

public class CountEditTextView extends LinearLayout implements TextWatcher,
		View.OnClickListener {
	private final static String TAG = CountEditTextView.class.getSimpleName();

	protected EditText editText;
	private TextView countView;

	private boolean initialized = true;
	private boolean filterEnabled = true;
	/**
	 * When true, the counter shows the amount used against a maximum; when false, it shows what is
	 * left of the limit.
	 */
	private boolean countUp;
	private int limit;

	private ByteLengthFilter lengthFilter;

	private int remainingCount;

	/**
	 * Set by applyLimit: true from setHalfWidthLimit and false from setLengthLimit.
	 */
	private boolean halfWidth;

	public CountEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context has to be an Activity, because onMeasure casts it to reach the window.
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CountEditTextView);

		// The layout comes from the countLayout attribute and defaults to widget_count_editview. Any
		// layout used here must contain edit_text and text_limit.
		final int layoutId = a.getResourceId(R.styleable.CountEditTextView_countLayout,
				R.layout.widget_count_editview);

		inflate(getContext(), layoutId, this);
		editText = (EditText) findViewById(R.id.edit_text);

		editText.addTextChangedListener(this);

		countView = (TextView) findViewById(R.id.text_limit);

		a.recycle();
	}

	int maxLength;

	public EditText getEditText() {
		return editText;
	}

	public void setMaxLength(int len) {
		maxLength = len;
	}

	public final void setHalfWidthLimit(int limit) {
		this.applyLimit(limit, true);
	}

	public final void setLengthLimit(int limit) {
		this.applyLimit(limit, false);
	}

	/**
	 * The new filter replaces one of its kind on the field, else goes after the filters already
	 * there. The ByteLengthFilter object is created once and reused, and its maximum is updated
	 * each time.
	 */
	private void applyLimit(int limit, boolean halfWidth) {
		this.limit = limit;
		this.halfWidth = halfWidth;
		if (filterEnabled) {
			if (halfWidth) {
				if (lengthFilter == null) {
					lengthFilter = new ByteLengthFilter();
				}
				editText.setFilters(appendFilter(editText.getFilters(),
						lengthFilter));
				// The same filter object is already on the field, so changing its maximum here
				// takes effect on the next edit.
				lengthFilter.setMaxLength(limit);
			} else {
				// A fresh LengthFilter takes the place of any earlier one, because appendFilter
				// matches filters by exact class.
				editText.setFilters(appendFilter(editText.getFilters(),
						new InputFilter.LengthFilter(limit)));
			}
		}
		// Refreshes the counter right away so it reflects the new limit before any typing.
		updateCount();
	}

	public final void setFilterEnabled() {
		this.filterEnabled = true;
	}

	public final void setCountUp() {
		this.countUp = true;
	}

	private Context context;

	private ScrollView scrollView;

	public void setHint(String hint) {
		editText.setHint(hint);
	}

	/**
	 * Replaces the first filter of exactly the same class in the given array and returns that same
	 * array; otherwise returns a new array one longer with the filter last, e.g. [A, B] plus C
	 * gives [A, B, C], and a null array gives [C].
	 */
	private static InputFilter[] appendFilter(InputFilter[] origin,
			InputFilter toAppend) {
		for (int i = 0; origin != null && i < origin.length; i++) {
			if (origin[i].getClass() == toAppend.getClass()) {
				origin[i] = toAppend;
				return origin;
			}
		}
		InputFilter[] r = new InputFilter[origin != null ? origin.length + 1
				: 1];
		if (origin != null && origin.length > 0) {
			System.arraycopy(origin, 0, r, 0, origin.length);
		}
		r[r.length - 1] = toAppend;
		return r;
	}

	public static void reset() {

	}

	public void afterTextChanged(Editable s) {
		updateCount();
	}

	private void updateCount() {
		int max = 0, remaining;
		// Counting up with a half-width limit of 100 and a CharWidth count of 30 gives max 50 and
		// a shown value of 15.
		if (countUp) {
			if (halfWidth) {
				max = limit / 2;
			} else {
				max = limit;
			}
			remaining = halfWidth ? CharWidth.count(editText.getText()) : editText
					.getText().length();

		} else {
			// Counting down with the same numbers gives 100 - 30 = 70 remaining, which is shown as
			// 35.
			remaining = limit
					- (halfWidth ? CharWidth.count(editText.getText()) : editText
							.getText().length());
		}
		// remainingCount is shared with onMeasure, which reads it to decide whether to scroll.
		if (halfWidth) {
			remainingCount = remaining / 2;
		} else {
			remainingCount = remaining;
		}

		// Text longer than the limit, e.g. 12 characters against a limit of 10, would give -2, so
		// the counter shows 0 instead.
		if (remainingCount < 0) {
			remainingCount = 0;
		}
		String s = String.valueOf(remainingCount);
		// max stays 0 when counting down, so only the bare number is shown; counting up adds the
		// maximum through the value_limit string.
		if (max > 0) {
			s = context.getString(R.string.value_limit, s, String.valueOf(max));
		}
		countView.setText(s);
	}

	private boolean firstMeasured;

	private boolean keyboardShown;

	private int fullHeight;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Rect r = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(r);
		int hh = r.height();

		// fullHeight keeps the largest visible height measured so far, which is taken as the
		// height with no keyboard covering the window.
		if (!firstMeasured) {
			firstMeasured = true;
			fullHeight = hh;
		} else {
			fullHeight = fullHeight < hh ? hh : fullHeight;
		}
		// A visible height below that maximum means part of the window is covered, so the keyboard
		// counts as shown.
		if (firstMeasured && fullHeight > hh) {
			keyboardShown = true;
			if (remainingCount > 50) {
				// The scroll is posted so that it runs after the current measure pass has
				// finished.
				new Handler().post(new ScrollToBottomRunnable(scrollView, this));
			}
		}
		// The height is back at its maximum after having shrunk, so the keyboard counts as hidden
		// again.
		if (firstMeasured && keyboardShown && fullHeight == hh) {
			keyboardShown = false;
			Log.w(TAG, "hide keyboard.......");
		}
	}

	public final void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onClick(View v) {

	}

}
