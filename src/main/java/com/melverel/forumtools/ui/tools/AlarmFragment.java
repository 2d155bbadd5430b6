/*
 * Runs the alarm list screen. onActivityCreated starts loader 0, and the AlarmDataLoader cursor
 * arrives in onLoadFinished, where it feeds AlarmCursorAdapter and toggles the empty text. Row
 * taps open NewAlarmActivity with the row's type and drug names, and the header button opens it
 * for a new drug alarm. The context menu deletes every record that shares the row's drug names,
 * and checkbox changes enable or disable those records through AlarmScheduler. An
 * AlarmListReceiver is registered for the lifetime of the view, from onCreateView to
 * onDestroyView.
 */
package com.melverel.forumtools.ui.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.common.alarm.Alarm;
import com.melverel.forumtools.common.alarm.AlarmScheduler;
import com.melverel.forumtools.logic.alarm.AlarmDataLoader;
import com.melverel.forumtools.logic.content.AlarmRecord;
import com.melverel.forumtools.ui.basic.HCBaseFragment;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.healthlibrary.client.Logger;

import java.util.ArrayList;

/**
 * 闹钟设置页面
 */
public final class AlarmFragment extends HCBaseFragment
        implements LoaderManager.LoaderCallbacks, View.OnClickListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {
    private ListView listView;
    private AlarmCursorAdapter adapter;
    private TextView emptyView;

    /**
     * Created together with the fragment and registered again each time the fragment's view is
     * created.
     */
    private AlarmListReceiver alarmReceiver = new AlarmListReceiver(this);

    /**
     * Creates a new instance of this fragment.
     *
     * @return Returns a new instance of this fragment
     */
    public static AlarmFragment newInstance() {
        return new AlarmFragment();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so listView and emptyView already exist when onLoadFinished
        // first fires.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                       Intent data) {
        // RESULT_OK results from the editor are not passed on to super; all other results are.
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        int position = 0;
        Cursor cursor;
        // The row view is taken to be the checkbox's grandparent and is passed to
        // getPositionForView. If the great-grandparent is null, nothing happens.
        View rowParent = (View) buttonView.getParent().getParent().getParent();
        if (rowParent != null) {
            View rowView = (View) buttonView.getParent().getParent();
            if (rowView != null) {
                position = listView.getPositionForView(rowView);
                cursor = (Cursor) listView.getItemAtPosition(position);
            } else {
                cursor = null;
            }
            if (cursor != null) {
                Alarm alarm = AlarmScheduler.alarmFromCursor(cursor, false);
                if (alarm != null) {
                    String eventName;
                    if ("take_drugs".equals(alarm.getType())) {
                        long endTime = alarm.getEndTime();
                        // Turning on a drug alarm after its end time is refused. setChecked(false)
                        // re-enters this method with isChecked false, which takes the normal path
                        // and disables the alarm's records.
                        if (isChecked && (System.currentTimeMillis() > endTime)) {
                            showToast(R.string.alarm_drugs_expired);
                            buttonView.setChecked(false);
                            return;
                        } else {
                            eventName = "drugAlarmItemChk";
                        }
                    } else {
                        eventName = "bpAlarmItemChk";
                    }
                    trackPageEnd(eventName, isChecked);
                    alarm.setEnabled(isChecked);

                    Logger.debug("AlarmFragment", " position = " + position + " checkbox = " + buttonView + " isCheck = "
                            + isChecked);
                    // Every record with the same drug names is switched, so all of them follow the
                    // checkbox together.
                    ArrayList<AlarmRecord> alarmRecords = AlarmRecord
                            .findEntitiesByDrug(getActivity(), alarm.getDrugNames());
                    if (alarmRecords != null && !alarmRecords.isEmpty()) {
                        for (AlarmRecord alarmRecord : alarmRecords) {
                            alarmRecord.setEnabled(isChecked ? 1 : 0);
                        }
                        // onStart is called directly after a successful update; nothing more
                        // happens if updateAlarms returns false.
                        if (AlarmScheduler.updateAlarms(getActivity(), alarmRecords)) {
                            onStart();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.ll_add_drug:
                trackEvent("addDrugBtn");
                // Null drug names open the editor for a new drug alarm; request code 0 is also
                // used for edits started by row taps.
                startActivityForResult(NewAlarmActivity.newDrugIntent(getActivity(), null), 0);
                break;

            default:
                break;
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // info.position counts the header, as listView.getItemAtPosition does, so no offset is
        // needed.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        boolean result = false;
        switch (item.getItemId()) {
            // Item 0 is the only entry added in onCreateContextMenu. It returns true only when
            // deleteAlarms reports success.
            case 0: {
                Cursor cr = (Cursor) listView.getItemAtPosition(info.position);
                if (cr == null) {
                    break;
                }
                Alarm alarm = AlarmScheduler.alarmFromCursor(cr, false);
                if (alarm == null) {
                    break;
                }

                // Deletion removes every record whose drug matches the row's drug names, not just
                // a single time entry.
                ArrayList<AlarmRecord> alarmRecords = AlarmRecord.findEntitiesByDrug(getActivity(), alarm.drugNames);
                if (alarmRecords == null || alarmRecords.isEmpty()) {
                    break;
                }
                if (AlarmScheduler.deleteAlarms(getActivity(), alarmRecords)) {
                    result = true;
                }

                break;
            }

            default:
                result = super.onContextItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v,
                                          ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        // only alarm rows, not the header row, get a context menu
        if (info.position - listView.getHeaderViewsCount() >= 0) {
            menu.setHeaderTitle(R.string.alarm_reminder);
            menu.add(0, 0, 0, R.string.alarm_delete);
        }

    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        Logger.debug("AlarmFragment", "LoaderLog onCreateLoader().");
        return new AlarmDataLoader(getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the pair follows the lifetime of
        // the view; the receiver hears only this one action string.
        IntentFilter filter = new IntentFilter("cn.com.weknow.action.NOTIFY_ALARM_LIST");
        getActivity().registerReceiver(alarmReceiver, filter);
        View contentView = inflater.inflate(R.layout.fragment_alarm,
                container, false);
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(alarmReceiver);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {

        Cursor cursor = null;
        // Taps on the header row, whose position is below the header count, are ignored.
        if (parent instanceof ListView
                && (position - ((ListView) parent).getHeaderViewsCount()) < 0) {
            return;
        }

        cursor = (Cursor) listView.getItemAtPosition(position);
        if (cursor != null) {
            Alarm alarm = AlarmScheduler.alarmFromCursor(cursor, true);
            if (alarm != null) {
                String alarmType = alarm.getType();
                String drugNames = alarm.getDrugNames();
                // Only take_bp and take_drugs alarms open the editor; taps on other types do
                // nothing.
                if ("take_bp".equals(alarmType)) {
                    trackEvent("editorBloodpressureAlarm");
                    startActivityForResult(NewAlarmActivity.newBloodPressureIntent(getActivity(), drugNames), 0);

                } else if ("take_drugs".equals(alarmType)) {
                    trackEvent("editorDrugAlarm");
                    startActivityForResult(NewAlarmActivity.newDrugIntent(getActivity(), drugNames), 0);
                }
            }
        }

    }

    @Override
    public final void onLoaderReset(Loader loader) {
        Logger.debug("AlarmFragment", "LoaderLog onLoaderReset().");
        if (adapter != null) {
            // Drops the adapter's cursor but keeps the adapter, which gets the next cursor in
            // onLoadFinished.
            adapter.changeCursor(null);
        }
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Logger.debug(
                "AlarmFragment",
                "LoaderLog onLoadFinished(): "
                        + (data != null ? data.hashCode() : ""));
        Cursor cursor = (Cursor) data;
        // A null cursor or one with no rows shows the empty text; the cursor is still handed to
        // the list below.
        if (cursor != null && cursor.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        // The adapter is created on the first result and reused afterwards. createView attaches the
        // checkbox listener only if it is already set, so set it before the list builds its first
        // rows.
        if (adapter == null) {
            adapter = new AlarmCursorAdapter(this, getActivity(), cursor);
            listView.setAdapter(adapter);
            adapter.setCheckedChangeListener(this);
        } else {
            adapter.changeCursor(cursor);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Page tracking under the name AlarmFragment, paired with onPageStart in onResume.
        MobclickAgent.onPageEnd("AlarmFragment");
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AlarmFragment");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the title inside the fragment's own layout, because the host activity requests no
        // head bar.
        ViewHelper.findTitleView(view).setText(R.string.alarm_reminder);

        emptyView = (TextView) view.findViewById(R.id.empty);
        listView = (ListView) view.findViewById(R.id.reminder_list);
        listView.setOnItemClickListener(this);

        // The empty text stays visible until the first load finishes.
        emptyView.setVisibility(View.VISIBLE);

        // A long press on a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(listView);

        LayoutInflater lay = getLayoutInflater(null);
        View headerView = lay.inflate(R.layout.alarm_list_header, null, false);
        headerView.findViewById(R.id.ll_add_drug).setOnClickListener(this);

        // The header is added here, before onLoadFinished calls setAdapter; older Android versions
        // require addHeaderView to come before setAdapter. The header takes position 0, which is
        // why the row handlers subtract getHeaderViewsCount.
        listView.addHeaderView(headerView);
    }

}
