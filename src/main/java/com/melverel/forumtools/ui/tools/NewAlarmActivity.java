/*
 * Opens the editor for one drug alarm or one blood-pressure alarm. The factory methods put a
 * "type" extra and a "drug" extra into the intent. onCreate reads them and places a TakeBpFragment
 * for "take_bp", or a TakeDrugsFragment for any other value, in R.id.content. Pause and resume are
 * reported to Umeng analytics.
 */
package com.melverel.forumtools.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.basic.HCBaseFragmentActivity;

public class NewAlarmActivity extends HCBaseFragmentActivity {

    /**
     * Sets no extras, so the type is null and onCreate opens the drug editor with null drug names.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, NewAlarmActivity.class);
    }

    public static Intent newBloodPressureIntent(Context context, String drugNames) {
        Intent intent = new Intent(context, NewAlarmActivity.class);
        intent.putExtra("type", "take_bp");
        intent.putExtra("drug", drugNames);
        return intent;
    }

    /**
     * AlarmFragment passes null drug names here to add a new drug alarm, and a row's names to edit
     * that alarm.
     */
    public static Intent newDrugIntent(Context context, String drugNames) {
        Intent intent = new Intent(context, NewAlarmActivity.class);
        intent.putExtra("type", "take_drugs");
        intent.putExtra("drug", drugNames);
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

        String type = intent.getStringExtra("type");
        String drugNames = intent.getStringExtra("drug");

        AlarmEditFragment fragment;

        // Any type other than take_bp, including no type at all, opens the drug editor.
        if ("take_bp".equals(type)) {
            fragment = TakeBpFragment.newInstance(drugNames);
        } else {
            fragment = TakeDrugsFragment.newInstance(drugNames);
        }


        FragmentManager fragmentManager = getSupportFragmentManager();
        // A recreated screen keeps the editor restored by super.onCreate, with its edits.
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
