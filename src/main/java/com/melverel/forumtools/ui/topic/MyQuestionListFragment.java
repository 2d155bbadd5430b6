/*
 * Reuses the question list to show the user's own questions, with the search button and the tabs
 * hidden. It sets its own sourceType and loads with id 29, and its left button closes the screen.
 */
package com.melverel.forumtools.ui.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.util.ViewHelper;

public final class MyQuestionListFragment extends QuestionListFragment {

    public static MyQuestionListFragment newInstance() {
        return new MyQuestionListFragment();
    }

    @Override
    protected final boolean showSearchButton() {
        return false;
    }

    private RelativeLayout contentLayout;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewHelper.setupLeftButton(view, this);
        contentLayout = (RelativeLayout) view.findViewById(R.id.container_list);
        contentLayout.setVisibility(View.VISIBLE);
        tabGroup.setVisibility(View.GONE);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after the parent's onActivityCreated so it replaces whatever the parent set.
        sourceType = 26;
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.menu_my_question);
    }

    /**
     * Handles only the left button; other clicks are ignored and not passed to the parent.
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.base_left_btn:
                finishWithResult(null);
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyQuestionListFragment");
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyQuestionListFragment");
    }

    @Override
    protected final void loadData() {
        receiveData(29);
    }

}
