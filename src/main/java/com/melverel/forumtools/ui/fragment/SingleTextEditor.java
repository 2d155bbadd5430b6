/*
 * Activity that hosts a single TextEditorFragment without a head bar. createIntent packs the title
 * and hint, and createFragment rebuilds the fragment's arguments from the intent extras.
 */
package com.melverel.forumtools.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.melverel.forumtools.ui.basic.HCOnlyFragmentActivity;

public class SingleTextEditor extends HCOnlyFragmentActivity {
    public static Intent createIntent(Context context, String title, String hintText) {
        Intent intent = new Intent(context, SingleTextEditor.class);
        // title
        intent.putExtra(TextEditorFragment.TITLE, title);
        // text
        String text = null;
        // The initial text extra is always null, so the editor opens empty.
        intent.putExtra(TextEditorFragment.TEXT, text);
        // hinttext
        intent.putExtra(TextEditorFragment.HINT_TEXT, hintText);
        return intent;
    }

    @Override
    protected final boolean shouldUseHeadBar() {
        return false;
    }

    @Override
    protected final Fragment createFragment() {
        final Intent intent = getIntent();
        // Extras missing from the intent fall back to defaults: no empty-text toast, one line, a
        // limit of 120 read from "max_byte_length", and byte-based length counting.
        return TextEditorFragment.newInstance(
                intent.getStringExtra(TextEditorFragment.TITLE),
                intent.getStringExtra(TextEditorFragment.TEXT),
                intent.getIntExtra(TextEditorFragment.EMPTY_TEXT_TOAST_RES_ID, 0),
                intent.getStringExtra(TextEditorFragment.EMPTY_TEXT_TOAST),
                intent.getStringExtra(TextEditorFragment.HINT_TEXT),
                intent.getIntExtra(TextEditorFragment.LINES, 1),
                intent.getIntExtra("max_byte_length", 120),
                intent.getBooleanExtra(TextEditorFragment.USE_BYTE_LENGTH, true));
    }
}
