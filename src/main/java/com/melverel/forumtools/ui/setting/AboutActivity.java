/*
 * Shows the about screen: after inflating the layout and titling the head bar, it reads the
 * installed package's version name from the package manager and formats it into the version text
 * through a string resource.
 */
package com.melverel.forumtools.ui.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.basic.BaseFragmentActivity;
import com.melverel.healthlibrary.client.Logger;

public class AboutActivity extends BaseFragmentActivity {

    private String logTag = "about";

    private TextView versionText;//版本提示文字

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        headBar.setTitle("关于我们");
        versionText = (TextView)findViewById(R.id.version_text);
        PackageManager pm = getPackageManager();
        try {
            // Flags 0 asks only for basic package info, which already carries versionName.
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionText.setText(getString(R.string.about_version,  packageInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup throws, the version text keeps whatever the layout set and the error
            // is only logged.
            Logger.error(logTag,"getPackageInfo error.",e);
        }
    }
}
