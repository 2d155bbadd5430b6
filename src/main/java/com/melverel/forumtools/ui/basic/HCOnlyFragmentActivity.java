/*
 * Shows the one fragment from createFragment inside R.id.fragmentContainer. It uses the inherited
 * setContentView, so a HeadBar wraps the layout unless shouldUseHeadBar is overridden.
 */
package com.melverel.forumtools.ui.basic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.melverel.forumtools.R;

/**
 * Activity that hosts a single fragment.
 */
public abstract class HCOnlyFragmentActivity extends HCBaseFragmentActivity {

	protected abstract Fragment createFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_otnly_fragment);

		FragmentManager fm = getSupportFragmentManager();
		// After a recreation the FragmentManager restores the fragment under "hc_fragment", so
		// createFragment runs only when none is found, which avoids a second copy.
		Fragment fragment = fm.findFragmentByTag("hc_fragment");

		if (fragment == null) {
			fragment = createFragment();
			fm.beginTransaction().add(R.id.fragmentContainer, fragment, "hc_fragment").commit();
		}
	}

}
