package com.melverel.forumtools.ui;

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
            // fragment's activity and anchored to the fragment's view.
            case 0:
                FirstLoadTipPopup firstLoadTip = new FirstLoadTipPopup(fragment.getActivity()
                        .getParent(), fragment.getView());
                firstLoadTip.show();
                break;
            default:
                break;
        }
    }
}
