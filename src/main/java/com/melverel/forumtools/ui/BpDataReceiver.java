/*
 * Receiver that HomePageFragment registers on its activity for the "home_page_bp_data" action.
 * Each broadcast logs its action and reloads the fragment's bpDataView.
 */
package com.melverel.forumtools.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melverel.healthlibrary.client.Logger;

final class BpDataReceiver extends BroadcastReceiver {

    final HomePageFragment fragment;

    BpDataReceiver(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("HomePageFragment", "onReceive action = " + intent.getAction());
        // Reaches the fragment's package-private field directly rather than holding its own view
        // reference.
        fragment.bpDataView.loadData();
    }
}
