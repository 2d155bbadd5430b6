/*
 * Edits one piece of text and returns it to the hosting activity. newInstance packs every setting
 * into the arguments. onCreate reads the byte-length flag, the title and the hint, which
 * onViewCreated then uses for the title text and the hint. onActivityCreated applies the initial
 * text, the empty-text messages, the line count and the length limit, then shows the keyboard. The
 * done button trims the input and, unless an empty-text toast stops it, returns it under the TEXT
 * key through finishWithResult.
 */
package com.melverel.forumtools.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.melverel.forumtools.R;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.forumtools.ui.basic.HCBaseFragment;
import com.melverel.forumtools.ui.view.CountEditTextView;
import com.melverel.healthlibrary.client.StringUtil;
import com.melverel.healthlibrary.client.KeyboardUtil;

public final class TextEditorFragment extends HCBaseFragment implements View.OnClickListener {
    private CountEditTextView editText;
    protected String title;
    protected String hintText;
    public static final String TITLE = "title";

    public static TextEditorFragment newInstance(final String title, final String text,
            final int emptyTextToastResId, final String emptyTextToast, final String hintText,
            int lines, int maxUnitByteLength, boolean useByteLength) {
        TextEditorFragment fragment = new TextEditorFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        
        args.putString(TITLE, title);
        // Every key is written even when its value is null, so onCreate's containsKey checks
        // always pass for fragments made here.
        args.putString(TEXT, text);
        args.putInt(EMPTY_TEXT_TOAST_RES_ID, emptyTextToastResId);
        args.putString(EMPTY_TEXT_TOAST, emptyTextToast);
        args.putString(HINT_TEXT, hintText);
        args.putInt(LINES, lines);
        args.putInt(MAX_BYTE_LENGTH, maxUnitByteLength);
        args.putBoolean(USE_BYTE_LENGTH, useByteLength);
        return fragment;
    }

    public static final String TEXT = "text";
    public static final String EMPTY_TEXT_TOAST_RES_ID = "empty_text_toast_res_id";
    public static final String EMPTY_TEXT_TOAST = "empty_text_toast";
    public static final String HINT_TEXT = "hint_text";
    public static final String USE_BYTE_LENGTH = "byte_length";
    public static final String LINES = "lines";
    public static final String MAX_BYTE_LENGTH = "maxByteLength";

    protected int emptyTextToastResId;
    protected String emptyTextToast;
    protected int lines;
    /**
     * Stays true when the arguments lack USE_BYTE_LENGTH.
     */
    protected boolean useByteLength = true;
    protected Button button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_editor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editText = (CountEditTextView) view.findViewById(R.id.edit_text);
        ViewHelper.setupLeftButton(view, this);
        button = ViewHelper.showRightButton(view, this);
        button.setText(R.string.done);
        ViewHelper.setTitleText(view, title);
        if (!StringUtil.isEmpty(hintText)) {
            editText.setHint(hintText);
        } else {
            // With no hint given, the hint is built from the hint_edit_text string formatted with
            // the title, which onCreate has already set.
            editText.setHint(getString(R.string.hint_edit_text, title));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        String text = args.getString(TEXT);
        final EditText edit = editText.getEditText();
        edit.setText(StringUtil.nullToEmpty(text));

        emptyTextToastResId = args.getInt(EMPTY_TEXT_TOAST_RES_ID, 0);
        emptyTextToast = args.getString(EMPTY_TEXT_TOAST);
        lines = args.getInt(LINES, 1);

        // Above one line the editor becomes multi-line with that fixed line count and is reset.
        // One line or less, including the default 1, keeps it single-line.
        if (lines > 1) { // 自定义单行显示
            edit.setSingleLine(false);
            edit.setLines(lines);
            editText.reset();
        } else {
            edit.setSingleLine();
        }
        // Defaults to 120 when the key is missing.
        int byteLength = args.getInt(MAX_BYTE_LENGTH, 120);
        if (useByteLength) {
            editText.setHalfWidthLimit(byteLength);
        } else {
            editText.setLengthLimit(byteLength);
        }
        ViewHelper.showKeyboardDelayed(this, edit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            if (args.containsKey(USE_BYTE_LENGTH)) {
                useByteLength = args.getBoolean(USE_BYTE_LENGTH, true);
            }
            if (args.containsKey(TITLE)) {
                // A null title or hint becomes an empty string, so the later hint check treats it
                // as absent.
                title = StringUtil.nullToEmpty(args.getString(TITLE));
            }
            if (args.containsKey(HINT_TEXT)) {
                hintText = StringUtil.nullToEmpty(args.getString(HINT_TEXT));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_left_btn: {
                KeyboardUtil.hideKeyboardForView(getActivity(), getView());
                getActivity().onBackPressed();
                break;
            }
            case R.id.base_right_btn: {
                final String text = editText.getEditText().getText().toString().trim();
                // For empty trimmed input, a resource toast takes precedence over a text toast.
                // Input of only spaces counts as empty, and with neither toast configured the
                // empty string is returned.
                if (text.length() <= 0) {
                    if (emptyTextToastResId > 0) {
                        showToast(emptyTextToastResId);
                        break;
                    }
                    if (null != emptyTextToast) {
                        showToast(emptyTextToast);
                        break;
                    }
                }
                // The keyboard is hidden before finishing, as it is on the back button.
                KeyboardUtil.hideKeyboardForView(getActivity(), getView());
                final Intent intent = new Intent();
                intent.putExtra(TEXT, text);
                finishWithResult(intent);
                break;
            }
        }
    }
}
