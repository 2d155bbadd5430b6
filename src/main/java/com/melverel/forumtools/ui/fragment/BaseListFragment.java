/*
 * Base screen for a list with a back button and an optional footer row. onCreateView inflates the
 * layout chosen by getLayoutResId. onViewCreated then wires the back button, finds the ListView
 * and, when hasFooter allows, adds a footer showing getFooterText. Clicks on the footer and on the
 * back button both arrive in onClick, which forwards them to onFooterClick or to the activity's
 * back handling. Subclasses change the behaviour by overriding these hooks and onItemClick.
 */
package com.melverel.forumtools.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.forumtools.ui.basic.HCBaseFragment;

public abstract class BaseListFragment<T> extends HCBaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Assigned in onViewCreated, so getListView returns null before that callback.
     */
    private ListView listView;

    protected final ListView getListView() {
        return listView;
    }

    /**
     * 获取布局
     * 
     * @return int
     */
    protected int getLayoutResId() {
        return R.layout.fragment_pull_to_refresh_list_layout;
    }

    /**
     * 是否需要显示提示"已是全部信息"的布局
     * 
     * @return true代表需要, false代表不需要
     */
    protected boolean hasFooter() {
        return true;
    }

    /**
     * 获取提示"已是全部信息"的文字内容
     * 
     * @return String
     */
    protected String getFooterText() {
        return "";
    }

    /**
     * 提示"已是全部信息"的点击事件
     */
    protected void onFooterClick() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewHelper.setupLeftButton(view, this);

        LayoutInflater inflater = getLayoutInflater(savedInstanceState);
        listView = (ListView) view.findViewById(R.id.list);
        listView.setOnItemClickListener(this);

        if (hasFooter()) {
            View footerView = inflater.inflate(
                    R.layout.pull_to_refresh_list_footer_view, null);
            // The footer is added as non-selectable, so the list's item click listener does not
            // fire for it; its clicks arrive only through footer_view's own listener below.
            listView.addFooterView(footerView, null, false);
            footerView.findViewById(R.id.footer_view).setOnClickListener(this);
            TextView textView = (TextView) footerView
                    .findViewById(R.id.footer_text);
            textView.setText(getFooterText());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer_view:
                onFooterClick();
                break;
            case R.id.base_left_btn:
                getActivity().onBackPressed();
                break;
        }

    }
}
