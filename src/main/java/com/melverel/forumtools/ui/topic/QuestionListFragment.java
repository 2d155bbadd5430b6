/*
 * Shows a paged question list with two tabs, hot questions (type 26) and the user's own questions
 * (type 29), plus a search button and a pop-up menu of actions. The chosen tab lives in the static
 * sourceType, which loadData passes to receiveData. onDataReceived builds the paged request and
 * records requestType, and onMessageReceived drops replies of any other type, then either replaces
 * the list on a refresh or appends the page it expected. onRefresh and onLoadMore start nothing
 * while loading is set, and resetState clears loading and refreshing and stops the list's
 * spinners. Subclasses can change the title or the search button through getTitleText and
 * showSearchButton.
 */
package com.melverel.forumtools.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.QuestionItem;
import com.melverel.forumtools.bean.QuestionList;
import com.melverel.forumtools.ui.basic.HCBaseFragment;
import com.melverel.forumtools.ui.setting.CollectActivity;
import com.melverel.forumtools.ui.view.OnItemUpdateListener;
import com.melverel.forumtools.ui.view.PopupMenuView;
import com.melverel.forumtools.ui.view.StringPopupMenuView;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.healthlibrary.client.Logger;
import com.melverel.healthlibrary.client.StringUtil;
import com.melverel.healthlibrary.view.Progressly;
import com.melverel.healthlibrary.view.XListView;
import com.melverel.healthlibrary.view.XListViewListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 问题列表
 */
public class QuestionListFragment extends HCBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener, OnItemUpdateListener, XListViewListener {

    private StringPopupMenuView actionMenu;

    private XListView listView;

    private QuestionListAdapter adapter;

    /**
     * The list the adapter shows: replaced on refresh, appended on load-more, emptied on failure.
     */
    private List<QuestionItem> questions;

    private Progressly progressView;

    public RadioGroup tabGroup;

    public RadioButton hotTab;

    public RadioButton myTab;

    /**
     * Page number, counted from 1, that the next load-more asks for; a refresh sends page 1
     * whatever this holds.
     */
    private int curPage = 1;

    /**
     * Static so QuestionListAdapter can read it while binding; every instance of this fragment
     * shares the value.
     */
    public static int sourceType = 0;

    public static QuestionListFragment newInstance() {
        return new QuestionListFragment();
    }

    /**
     * Set when a refresh, load-more or tab switch starts a request; blocks new ones until
     * resetState clears it.
     */
    private boolean loading;

    /**
     * Marks the running request as a page-1 reload, so onDataReceived asks for page 1 and the
     * reply replaces the list.
     */
    private boolean refreshing;

    /** The list type of the latest request; a reply of another type is for a tab left since. */
    private int requestType;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewHelper.setTitleText(view, getTitleText());

        if (showSearchButton()) {
            ViewHelper.switchToRightImageButton(view, this);

            Button btn = (Button) view.findViewById(R.id.btn_right);
            if (btn != null) {
                btn.setVisibility(View.GONE);
            }
            ImageButton searchBtn = (ImageButton) view.findViewById(R.id.btn_setbg);
            view.findViewById(R.id.btn_right).setVisibility(View.GONE);
            if (searchBtn != null) {
                searchBtn.setImageResource(R.drawable.drawable_for_ds_question_search_button_background);
                searchBtn.setVisibility(View.VISIBLE);
                searchBtn.setOnClickListener(this);
                // Taking the btn_right id routes this image button's clicks to the search case in
                // onClick.
                searchBtn.setId(R.id.btn_right);
                View addBtn = view.findViewById(R.id.float_menu);
                if (addBtn != null) {
                    // When a float_menu view exists, the search button is placed to its left and
                    // aligned with its bottom edge.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) searchBtn.getLayoutParams();
                    lp.addRule(RelativeLayout.LEFT_OF, R.id.float_menu);
                    lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.float_menu);
                    searchBtn.setLayoutParams(lp);
                }
            }
        }

        listView = (XListView) view.findViewById(R.id.question_list);
        progressView = (Progressly) view.findViewById(R.id.ly_loading);
        tabGroup = (RadioGroup) view.findViewById(R.id.tab_group);
        hotTab = (RadioButton) view.findViewById(R.id.tab_hot);
        myTab = (RadioButton) view.findViewById(R.id.tab_my);
        // Stays visible until the first reply or a failure hides it.
        progressView.setVisibility(View.VISIBLE);

        tabGroup.setOnCheckedChangeListener(this);

        listView.setRefreshEnabled(true);
        listView.setup();
        listView.setup();
        // This fragment receives the list's pull-to-refresh and load-more callbacks.
        listView.setListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * 结束刷新状态
     */
    private void resetState() {
        listView.stopRefresh();
        listView.stopLoadMore();
        loading = false;
        refreshing = false;
    }

    protected boolean showSearchButton() {
        return true;
    }

    protected String getTitleText() {
        return getStringSafe(R.string.title_consultation);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        hotTab.setText("热门关注");
        myTab.setText("我的提问");

        questions = new ArrayList<QuestionItem>();
        adapter = new QuestionListAdapter(getActivity());
        listView.setAdapter(adapter);
        // Reset here so a value left in the static field by an earlier instance does not carry
        // over.
        sourceType = 26;
        // The first load is neither a refresh nor a load-more: it asks for page 1 via curPage, and
        // the reply is appended as that page.
        loadData();
        Logger.debug("QuestionListFragment", "onActivityCreated");
    }

    /**
     * 获取问题列表
     */
    protected void loadData() {
        receiveData(sourceType);
    }

    @Override
    protected final void onDataReceived(Object... params) {
        requestType = (Integer) params[0];
        final HashMap<String, String> nvpList = buildParams(requestType, "2");
        // A refresh always asks for page 1; after three pages, for example, curPage is 4 but a
        // refresh still sends 1.
        if (refreshing) {
            nvpList.put("curpage", String.valueOf(1));
        } else {
            nvpList.put("curpage", String.valueOf(curPage));
        }
        nvpList.put("pagesize", "10"); // 每页10条
        createRequest().request(nvpList);
        Logger.info("QuestionListFragment", "processToUI.");
    }

    @Override
    protected final void onMessageReceived(int type, Object data) {
        super.onMessageReceived(type, data);
        // Returning here also skips the loader, the adapter update and resetState, leaving them to
        // the reply of the current type.
        if (type != requestType) {
            return;
        }
        final QuestionList questionList = (QuestionList) data;
        // A null reply counts as page 0 of 0: the list is unchanged and, because 0 >= 0, load-more
        // is marked exhausted.
        final List<QuestionItem> list = questionList != null ? questionList.getQuestionList() : null;
        final int curpage = questionList != null ? questionList.getCurpage() : 0; // 当前页
        final int totalpage = questionList != null ? questionList.getTotalpage() : 0; // 总页数

        if (null != list) {
            if (refreshing) {
                // Page 1 is now in place, so the next load-more asks for page 2, and load-more is on
                // again (the last page, this tab's or the other's, turned it off).
                curPage = 2;
                listView.setPullLoadEnable(true);
                questions.clear();
                questions.addAll(list);
            } else if (curpage > 0 && curpage == curPage) {
                curPage++;
                questions.addAll(list);
            }
        }
        progressView.setVisibility(View.GONE);
        adapter.setItems(questions);
        adapter.notifyDataSetChanged();

        // 重置正在读取状态
        if (loading) {
            resetState();
        }
        // For example, page 5 of 5 stops further load-more; a later refresh turns it back on.
        if (curpage >= totalpage) {
            listView.setNoMoreData();
        }
    }

    @Override
    public final void onRefresh() {
        // Ignored while any request is running; the same guard applies to onLoadMore.
        if (!loading) {
            loading = true;
            refreshing = true;
            loadData();
        }
    }

    @Override
    public final void onLoadMore() {
        if (!loading) {
            loading = true;
            loadData();
        }
    }

    @Override
    protected final void onRequestFailed() {
        progressView.setVisibility(View.GONE);
        // A failure empties the shown list, whichever page was being loaded.
        questions.clear();
        adapter.notifyDataSetChanged();
        resetState();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A tab switch restarts from page 1 as a refresh, also while a request is in flight: its
        // state is ended here and its reply, for the other tab, is dropped.
        curPage = 1;
        progressView.setVisibility(View.VISIBLE);
        if (checkedId == R.id.tab_hot) {
            trackEvent("questionHotListBtn");
            sourceType = 26;
        } else {
            trackEvent("questionMyListBtn");
            sourceType = 29;
        }
        resetState();
        // resetState has just cleared loading, so this block runs on every tab switch.
        if (!loading) {
            loading = true;
            refreshing = true;
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_right:
            startActivity(new Intent(getActivity(), SearchQuestionActivity.class));
            break;

        case R.id.base_right_btn:
            // The menu is built from the string array on the first click; an empty array leaves it
            // null and nothing is shown.
            if (actionMenu == null) {
                String[] menuItems = getResources().getStringArray(R.array.topic_and_add_question_array);
                if (menuItems != null && menuItems.length > 0) {
                    actionMenu = new StringPopupMenuView(getActivity(), v, this);
                    List<String> items = new ArrayList<String>();
                    Collections.addAll(items, menuItems);
                    actionMenu.setItems(items);
                } else {
                    return;
                }

            } else if (!actionMenu.isShowing()) {
                String[] menuItems = getResources().getStringArray(R.array.topic_and_add_question_array);
                if (menuItems != null && menuItems.length > 0) {
                    actionMenu.refresh(false);
                    List<String> items = new ArrayList<String>();
                    Collections.addAll(items, menuItems);
                    actionMenu.setItems(items);
                } else {
                    return;
                }

            } else if (actionMenu.isShowing()) {
                actionMenu.dismiss();
                return;
            }
            actionMenu.show();
            break;
        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ds_question_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view starts again from page 1, and the menu is dropped because it was anchored
        // to a view of the old layout.
        curPage = 1;
        if (actionMenu != null) {
            actionMenu.refreshItems();
            actionMenu = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        trackEvent("questionListItemClick");
        final QuestionItem item = (QuestionItem) parent.getItemAtPosition(position);
        if (null != item) {
            final String questionIdString = item.getId();
            // An empty id becomes -1, which fails the check below, so nothing opens.
            final int questionId = !StringUtil.isEmpty(questionIdString) ? Integer.parseInt(questionIdString) : -1;
            if (questionId >= 0) {
                startActivity(DetailActivity.createQuestionDetailIntent(getActivity(), questionId));
            }
        }
    }

    @Override
    public void onItemUpdated(PopupMenuView menu, int position) {
        // The menu is hidden in every case, even when login is required and nothing else happens.
        menu.hide();
        if (!ViewHelper.requireLogin(getActivity())) {
            final String itemString = (String) menu.getItem(position);
            final String[] menuItems = getResources().getStringArray(R.array.topic_and_add_question_array);
            // The choice is matched by text against the same array: the first entry adds a
            // question, the second opens topics, and the third opens the collection screen with
            // extra "current" set to 1.
            if (menuItems[0].equals(itemString)) {
                startActivity(PostOrAddQuestionActivity.createAddQuestionIntent(getActivity()));
            } else if (menuItems[1].equals(itemString)) {
                startActivity(TopicActivity.createIntent(getActivity()));
            } else if (menuItems[2].equals(itemString)) {
                Intent intent = new Intent(getActivity(), CollectActivity.class);
                intent.putExtra("current", 1);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume for analytics page timing.
        com.umeng.analytics.MobclickAgent.onPageEnd("QuestionListFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("QuestionListFragment");
    }
}
