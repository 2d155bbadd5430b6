/*
 * Wraps a spinner and a text view from its layout. show toggles the whole panel, showProgress and
 * showMessage each toggle one part, and the set* methods are other names for these.
 */
package com.melverel.healthlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melverel.forumtools.R;

/**
 * The panel a list shows in its place while it loads (a spinner) or when it has nothing to show
 * (a message or an error). It starts visible with the spinner and no text.
 */
public class Progressly extends LinearLayout {
	private ProgressBar progressBar;
	private TextView textView;

	public Progressly(Context context) {
		this(context, null);
	}

	public Progressly(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(android.view.Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.progressly, this, true);
		progressBar = (ProgressBar) findViewById(R.id.progressly_progress);
		textView = (TextView) findViewById(R.id.progressly_text);
	}

	/** Shows or hides the whole panel. */
	public void show(boolean show) {
		// Uses GONE, so the hidden panel takes no space in the layout.
		setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setVisible(boolean visible) {
		show(visible);
	}

	public void setShowing(boolean showing) {
		show(showing);
	}

	public void showProgress(boolean show) {
		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setProgressVisible(boolean visible) {
		showProgress(visible);
	}

	public void showMessage(boolean show) {
		textView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setTextVisible(boolean visible) {
		showMessage(visible);
	}

	/**
	 * Shows the error text (the last one set, or a general one) in place of the spinner, making
	 * the panel visible; false hides the text.
	 */
	public void showError(boolean show) {
		// With show false, the spinner and the panel stay as they were.
		showMessage(show);
		if (show) {
			showProgress(false);
			show(true);
		}
	}

	public void setErrorVisible(boolean visible) {
		showError(visible);
	}

	/**
	 * Changes only the text, not whether it is visible; call showMessage or showError to show it.
	 */
	public void setMessage(String message) {
		textView.setText(message);
	}

	public void setErrorText(String error) {
		setMessage(error);
	}

	public void setText(String text) {
		setMessage(text);
	}

	/** Lays the panel out again after its parts changed. */
	public void refresh() {
		// requestLayout measures again and invalidate redraws.
		requestLayout();
		invalidate();
	}
}
