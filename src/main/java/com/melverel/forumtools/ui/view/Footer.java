/*
 * Inflates the footer layout, which holds a text field and a send button, and handles taps on
 * both. A tap on the field focuses it and asks for the soft keyboard; a tap on send calls the
 * ActionCallback given to setListener, if one is set.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melverel.forumtools.R;

public class Footer extends LinearLayout implements View.OnClickListener {
	private LinearLayout container;
	private EditText editText;
	private ActionCallback listener;
	private InputMethodManager inputMethodManager;

	private Context context;

	public Footer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public Footer(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// The input method service is fetched once here and reused by showKeyboard and
		// hideKeyboard.
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.footer, this);

		container = (LinearLayout) findViewById(R.id.container);
		editText = (EditText) findViewById(R.id.footer_edit_text);

		findViewById(R.id.btn_send_msg).setOnClickListener(this);
		editText.setOnClickListener(this);
	}

	public final EditText getEditText() {
		return editText;
	}

	public final void setListener(ActionCallback listener) {
		this.listener = listener;
	}

	public final void showKeyboard() {
		// The field takes focus first, since showSoftInput acts on the view it is given.
		editText.requestFocus();
		inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
	
	public final void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footer_edit_text:
			showKeyboard();
			break;

		case R.id.btn_send_msg:
			// Without a listener, the send tap does nothing.
			if (listener != null) {
				listener.run();
			}
			break;
		}
	}

}
