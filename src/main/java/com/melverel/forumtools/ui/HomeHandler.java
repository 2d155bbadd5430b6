package com.melverel.forumtools.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.melverel.forumtools.common.popupmenu.FirstLoadTipPopup;

final class HomeHandler extends Handler {

    final HomePageFragment fragment;

    HomeHandler(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Posted from onActivityCreated on first load. The tip is built on the parent of the
            // fragment's activity (the activity itself when it has none) and anchored to the
            // fragment's view; a fragment that has left its activity shows none.
            case 0:
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    break;
                }
                FirstLoadTipPopup firstLoadTip = new FirstLoadTipPopup(activity.getParent() != null
                        ? activity.getParent() : activity, fragment.getView());
                firstLoadTip.show();
                break;
            default:
                break;
        }
    }
}
