/*
 * Hosts SelectDrugsFragment for picking drugs. newIntent stores the current drug names under the
 * "text" extra, and onCreate hands that value to the fragment it places in R.id.content. No head
 * bar is requested, and pause and resume are reported to Umeng analytics.
 */
package com.melverel.forumtools.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.basic.HCBaseFragmentActivity;

/**
 * 选择药品的界面
 */
public class SelectDrugs extends HCBaseFragmentActivity {

    /**
     * drugNames may be null, in which case the fragment receives null from getStringExtra.
     */
    public static Intent newIntent(Context context, String drugNames) {
        Intent intent = new Intent(context, SelectDrugs.class);
        intent.putExtra("text", drugNames);
        return intent;

    }

    @Override
    protected final boolean shouldUseHeadBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        setContentView(R.layout.activity_fragment_content);

        // A recreated screen keeps the picker restored by super.onCreate, with its ticks.
        Fragment fragment = SelectDrugsFragment.newInstance(intent.getStringExtra("text"));
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is built on every create but committed only on the first; when the screen
        // is recreated, the new instance is discarded.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.content, fragment)
                    .commit();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
