/*
 * Home screen fragment that wires two toolbar buttons to popup menus, loads weather and bpDataView
 * data, and reloads bpDataView whenever a "home_page_bp_data" broadcast arrives. Lifecycle order
 * matters: onCreateView registers BpDataReceiver on the activity, onViewCreated finds the child
 * views, onActivityCreated loads them, and onDestroyView stops the to-do observer, drops both
 * menus and unregisters the receiver. When the "first_load_data" preference is empty,
 * onActivityCreated posts message 0 to HomeHandler to show the first-load tip. Page start and end
 * are reported to the Umeng analytics agent in onResume and onPause.
 */
package com.melverel.forumtools.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.popupmenu.UserMenuPopup;
import com.melverel.forumtools.logic.PrefStringStore;
import com.melverel.forumtools.ui.basic.HCBaseFragment;
import com.melverel.forumtools.ui.view.BpDataView;
import com.melverel.forumtools.ui.view.StringPopupMenuView;
import com.melverel.forumtools.ui.view.ToDoView;
import com.melverel.forumtools.ui.view.WeatherReportView;
import com.melverel.healthlibrary.client.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HomePageFragment extends HCBaseFragment implements View.OnClickListener {

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    private StringPopupMenuView weatherMenu;
    private ToDoView toDoView;
    private UserMenuPopup popupMenu;
    private BpDataReceiver bpReceiver;
    private WeatherReportView weatherView;
    /**
     * Package-private so BpDataReceiver can reload it; it is set in onViewCreated.
     */
    BpDataView bpDataView;
    /**
     * Created with the fragment, so the handler exists before onActivityCreated sends it the
     * first-load message.
     */
    private HomeHandler handler = new HomeHandler(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        weatherView.loadWeather();
        bpDataView.loadData();

        PrefStringStore firstLoadStore = new PrefStringStore(getActivity(), "first_load_data");
        String value = firstLoadStore.getValue();
        if (StringUtil.isEmpty(value)) {
            // Sending through the handler runs the tip later on the handler's looper, after this
            // lifecycle call has returned.
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_home_weather_menu_btn:
                // The first tap builds the menu from right_menu_home_page and shows it. A later
                // tap while the menu is hidden refreshes it and reloads its items before showing
                // it. A tap while it is showing only dismisses it.
                if (weatherMenu == null) {
                    String[] itemGroups = getResources().getStringArray(R.array.right_menu_home_page);
                    // An empty array returns early, leaving the menu unbuilt and showing nothing.
                    if (itemGroups == null || itemGroups.length <= 0) {
                        return;
                    }
                    MenuItemListener itemListener = new MenuItemListener(this);
                    weatherMenu = new StringPopupMenuView(getActivity(), v, itemListener);
                    List<String> items = new ArrayList<String>();
                    Collections.addAll(items, itemGroups);
                    weatherMenu.setItems(items);
                } else if (!weatherMenu.isShowing()){
                    String[] itemGroups = getResources().getStringArray(R.array.right_menu_home_page);
                    if (itemGroups == null || itemGroups.length <= 0) {
                        return;
                    }
                    weatherMenu.refresh(false);
                    List<String> items = new ArrayList<String>();
                    Collections.addAll(items, itemGroups);
                    weatherMenu.setItems(items);
                } else if (weatherMenu.isShowing()) {
                    weatherMenu.dismiss();
                    return;
                }
                // Reached from both the build branch and the rebuild branch; the dismiss branch
                // returns before this line.
                weatherMenu.show();
                break;
            case R.id.switch_btn:
                // The user menu is created once and reused. Each tap toggles it, calling refresh()
                // when it is hidden.
                if (popupMenu == null) {
                    popupMenu = new UserMenuPopup(getActivity(), v);
                }
                if (popupMenu.isShowing()) {
                    popupMenu.dismiss();
                } else {
                    popupMenu.refresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        bpReceiver = new BpDataReceiver(this);
        IntentFilter filter = new IntentFilter("home_page_bp_data");
        // The receiver is registered on the activity rather than the fragment, so onDestroyView
        // must unregister it from that same activity.
        getActivity().registerReceiver(bpReceiver, filter);
        return inflater.inflate(R.layout.homepage_frag, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        toDoView.stopObserving();
        if (weatherMenu != null) {
            // Nulling the menu makes the next tap rebuild it, anchored to the button of the new
            // view.
            weatherMenu.refreshItems();
            weatherMenu = null;
        }
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
        if (bpReceiver != null) {
            getActivity().unregisterReceiver(bpReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("HomePageFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("HomePageFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageButton weatherBtn = (ImageButton) view.findViewById(R.id.id_home_weather_menu_btn);
        ImageButton menuBtn = (ImageButton) view.findViewById(R.id.switch_btn);
        weatherBtn.setOnClickListener(this);
        menuBtn.setOnClickListener(this);
        weatherView = (WeatherReportView) view.findViewById(R.id.temper);
        bpDataView = (BpDataView) view.findViewById(R.id.bpDataView);
        toDoView = (ToDoView) view.findViewById(R.id.todoList);
    }
}
