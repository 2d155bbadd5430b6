/*
 * Shows the alarm list screen. onCreate places one AlarmFragment in R.id.content of a layout
 * without the base head bar, and the pause and resume callbacks report the activity to Umeng
 * analytics so that each visible period is timed.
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
 * 闹钟设置部分, 只显示闹钟
 */
public class AlarmActivity extends HCBaseFragmentActivity {
    public static Intent newIntent(Context context) {
        return new Intent(context, AlarmActivity.class);
    }

    /**
     * Returns false, so no head bar is requested; AlarmFragment fills in its own title view in
     * onViewCreated.
     */
    @Override
    protected final boolean shouldUseHeadBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_content);

        Fragment fragment = AlarmFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace() keeps a single fragment in R.id.content. A recreated screen keeps the fragment
        // restored by super.onCreate.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.content, fragment)
                    .commit();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent.onPause is paired with onResume below so that the session can be measured.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
