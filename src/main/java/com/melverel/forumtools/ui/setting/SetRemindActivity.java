/*
 * Every hook here is empty and onCreate sets no content view, so the screen shows only what the
 * base activity provides.
 */
package com.melverel.forumtools.ui.setting;

import android.os.Bundle;

import com.melverel.forumtools.ui.basic.BaseFragmentActivity;

public class SetRemindActivity extends BaseFragmentActivity {
    @Override public final void onLoadData() {

    }

    @Override public final void dispatchData(Object... obj) {

    }

    @Override public final void setupViews() {

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
