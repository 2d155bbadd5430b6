/*
 * Reuses the shared topic list screen to page through the signed-in user's own topics or replies,
 * using the access token stored in shared preferences. A tab change sets listRequestCode (347 for
 * topics, 346 for replies), goes back to page 1 and refreshes, and requestData passes that code to
 * receiveData. Replies fill topics, which PostListAdapter shows in the layout that the static
 * showTopics flag selects.
 */
package com.melverel.forumtools.ui.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.BBSListData;
import com.melverel.forumtools.bean.BbsItem;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.util.List;

/**
 * Lists the signed-in user's own topics or replies, switched by the two tabs, with no menu
 * button.
 */
public final class MyPostListFragment extends ShareTopicListFragment {

    public static MyPostListFragment newInstance() {
        return new MyPostListFragment();
    }

    private RelativeLayout contentLayout;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewHelper.setupLeftButton(view, this);
        contentLayout = (RelativeLayout) view.findViewById(R.id.container_list);
        contentLayout.setVisibility(View.VISIBLE);
        tabGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Static so PostListAdapter can read which tab is showing when it binds rows;
     * onActivityCreated and onCheckedChanged set it.
     */
    static boolean showTopics = true;
    private PostListAdapter listAdapter;

    @Override
    protected final String getAccessToken() {
        SharedPrefs prefs = new SharedPrefs(getActivity());
        // Returns an empty string when no token has been saved.
        return prefs.getString("access_token", "");
    }

    @Override
    protected final String getTitle() {
        return getString(R.string.menu_my_post);
    }

    @Override
    protected final boolean showMenuButton() {
        return false;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        hotButton.setText("我的帖子");
        newButton.setText("我的回帖");
        showTopics = true;
        sortField = "dateline";
        // The screen starts on the topics tab.
        listRequestCode = 347;
        listAdapter = new PostListAdapter(getActivity());
        listView.setAdapter(listAdapter);
    }

    @Override
    protected final void requestData() {
        receiveData(listRequestCode);
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // A tab switch starts again from page 1 and shows the loading view until the reply
        // arrives.
        pageIndex = 1;
        loadingView.setVisibility(View.VISIBLE);
        // 347 loads the user's topics, 346 the user's replies
        if (checkedId == R.id.postHotListBtn) {
            listRequestCode = 347;
            sortField = "dateline";
            showTopics = true;
        } else {
            listRequestCode = 346;
            sortField = "dateline";
            showTopics = false;
        }
        // Ends any load-more state before the refresh, so the new tab doesn't carry over the old
        // paging.
        finishLoading();
        refresh();
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyPostListFragment");
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyPostListFragment");
    }

    @Override
    protected final String getListType() {
        return "dateline";
    }

    @Override
    protected final void onMessageReceived(int what, Object data) {
        if (what != requestCode) {
            return; // the reply for the tab shown before a switch
        }
        BBSListData bbsListData = (BBSListData) data;
        List<BbsItem> items = bbsListData.getBbsDataList();
        // A refresh with a null or empty result empties the list; otherwise such a result leaves
        // topics unchanged. The loading view is still hidden and the list rebound.
        if (refreshing) {
            topics.clear();
        }
        // Paging example: a refresh that returns 20 items sets pageIndex to 2, and a later
        // load-more that returns 20 items raises it to 3.
        if (items != null &&
                !items.isEmpty()) {
            if (refreshing) {
                pageIndex = 2;
                topics.clear();
                topics.addAll(items);
            } else {
                pageIndex++;
                topics.addAll(items);
            }
        }
        loadingView.setVisibility(View.GONE);
        listAdapter.setItems(topics);
        listAdapter.notifyDataSetChanged();
        if (loadingMore) {
            finishLoading();
        }
        // Passes the number of items received, 0 for a null list, so loadMoreIfNeeded can decide
        // whether to offer more.
        loadMoreIfNeeded(listView, items != null ? items.size() : 0);
    }

}
