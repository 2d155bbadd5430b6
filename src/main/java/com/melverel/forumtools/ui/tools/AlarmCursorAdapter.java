/*
 * Binds rows of the alarm cursor to list items for AlarmFragment. createView inflates a row and
 * stores its child views in the AlarmViewHolder that newHolder returns. bindCursor turns the
 * cursor's current row into an Alarm and fills those views, greys out disabled alarms and hides
 * the divider on the last row. The fragment is kept so the adapter can reach resources, formatted
 * strings and the activity. The checkbox listener that the fragment passes to
 * setCheckedChangeListener is attached to each row as the row is created.
 */
package com.melverel.forumtools.ui.tools;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.alarm.Alarm;
import com.melverel.forumtools.common.alarm.AlarmScheduler;
import com.melverel.healthlibrary.adapter.CursorHolderAdapter;
import com.melverel.healthlibrary.adapter.Holder;
import com.melverel.healthlibrary.client.DateUtil;
import com.melverel.healthlibrary.client.Logger;
import com.melverel.healthlibrary.client.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 闹钟提醒Adapter
 */
final class AlarmCursorAdapter extends CursorHolderAdapter {
    /**
     * Used while binding for resources, getFormattedNumberString and the activity context; it is
     * also passed to TimestampComparator.
     */
    final AlarmFragment fragment;

    public AlarmCursorAdapter(AlarmFragment fragment, Context context, Cursor cursor) {
        super(context, cursor);
        this.fragment = fragment;
    }

    /**
     * Builds a row's time line from column 17, which holds a comma-separated list of
     * epoch-millisecond values. Each value keeps its year and time of day but takes today's day of
     * year, so all entries fall on one day and are ordered by time alone. The values are then
     * sorted, passed through DateUtil.formatTime and joined with commas. A null or empty column
     * gives an empty string, and a non-numeric entry makes Long.parseLong throw.
     */
    private String formatReminderTimes(Cursor cursor) {
        String times = cursor.getString(17);
        String[] alarmtimes = null;
        if (!StringUtil.isEmpty(times)) {
            alarmtimes = times.split(",");
        }

        int length = 0;
        StringBuilder sb = null;

        if (null != alarmtimes) {
            length = alarmtimes.length;
        }

        sb = new StringBuilder();
        if (length > 0) {
            List<String> tm = Arrays.asList(alarmtimes);
            List<String> tms = new ArrayList<String>();
            long timeTemp = 0;
            String tmp;
            for (int j = 0; j < tm.size(); ++j) {
                tmp = tm.get(j);
                timeTemp = Long.parseLong(tmp);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                Calendar cale = Calendar.getInstance();
                cale.setTimeInMillis(timeTemp);
                // Example: stored entries at 20:00 and 08:00 on different past dates both move to
                // today's day of year, so after sorting the 08:00 entry is listed first.
                cale.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
                tms.add(String.valueOf(cale.getTimeInMillis()));
            }

            // All values now lie on the same day, so string comparison puts them in time order.
            Collections.sort(tms, new TimestampComparator(fragment));
            for (int i = 0; i < tms.size(); ++i) {
                String time = tms.get(i);
                if (i > 0) {
                    sb.append(",");
                }

                sb.append(DateUtil.formatTime(new Date(Long.parseLong(time))));

            }
        }
        return sb.toString();

    }

    @Override
    public final void bindCursor(Holder viewHolder, Cursor cursor) {

        // A row for which alarmFromCursor returns null keeps the views as they were from their
        // last binding.
        Alarm alarm = AlarmScheduler.alarmFromCursor(cursor, false);
        int position = cursor.getPosition();
        // Index of the last row, used below to hide that row's divider.
        int count = cursor.getCount() - 1;
        Logger.info("AlarmFragment", " listView position = " + position + " lastPosition = " + count);
        if (alarm != null) {
            boolean isEnabled = alarm.getEnabled();
            String description = alarm.getDaysOfWeek().toString(fragment.getActivity());  //描述信息

            String alarmType = alarm.getType();
            long startTime = alarm.getStartTime();
            long endTime = alarm.getEndTime();
            // Drug alarms replace the day-of-week text with a count of days left in their course.
            if ("take_drugs".equals(alarmType)) {
                Calendar stratClendar = Calendar.getInstance();
                stratClendar.setTimeInMillis(startTime);
                // The start is moved to midnight and the end to 23:59:59, so both end days count
                // as whole days.
                stratClendar.set(Calendar.HOUR_OF_DAY, 00);
                stratClendar.set(Calendar.MINUTE, 00);
                stratClendar.set(Calendar.SECOND, 00);
                stratClendar.set(Calendar.MILLISECOND, 0);

                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTimeInMillis(endTime);
                endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                endCalendar.set(Calendar.MINUTE, 59);
                endCalendar.set(Calendar.SECOND, 59);
                endCalendar.set(Calendar.MILLISECOND, 0);

                startTime = stratClendar.getTimeInMillis();
                endTime = endCalendar.getTimeInMillis();

                // A non-positive time after the rounding above is replaced by the current time.
                if (startTime <= 0) {
                    startTime = System.currentTimeMillis();
                }
                if (endTime <= 0) {
                    endTime = System.currentTimeMillis();
                }
                int days = DateUtil.daysBetween(new Date(), new Date(startTime), new Date(endTime));
                // A negative result from daysBetween is shown as 0; otherwise one is added, so a
                // result of 2 is shown as 3 days left.
                if (days < 0) {
                    days = 0;
                } else {
                    days = days + 1;
                }
                description = fragment.getFormattedNumberString(R.string.alarm_days_left, days);
            }

            String names = alarm.getDrugNames();

            final AlarmViewHolder holder = (AlarmViewHolder) viewHolder;
            // The listener was attached in createView, so changing the state of a reused box here
            // also calls AlarmFragment.onCheckedChanged.
            holder.checkBox.setChecked(isEnabled);
            holder.description.setText(description);
            holder.time.setText(formatReminderTimes(cursor));
            holder.names.setText(StringUtil.nullToEmpty(names));

            int enableColor = R.color.alarm_time_text;
            int descColor = R.color.alarm_time_text;
            int drugTextColor = R.color.alarm_name_text;
            int backgroudResor = R.drawable.alarm_item_bg;

            // disabled alarms are shown greyed out
            if (!isEnabled) {
                enableColor = R.color.alarm_disabled_text;
                descColor = R.color.alarm_disabled_text;
                drugTextColor = R.color.alarm_disabled_text;
                backgroudResor = R.drawable.alarm_item_disabled_bg;
            }

            holder.time.setTextColor(fragment.getResources().getColor(enableColor));
            holder.description.setTextColor(fragment.getResources().getColor(descColor));
            holder.names.setTextColor(fragment.getResources().getColor(drugTextColor));
            holder.itemBackground.setBackgroundResource(backgroudResor);

            // Only the last cursor row hides its divider. For example, with 5 rows count is 4, so
            // row 4 gets GONE. Both branches set the visibility because views are reused.
            if (position == count) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * Creates a new item view and fills the given holder with its child views.
     *
     * @param viewHolder The holder of the new view.
     * @param parent     The parent to which the new view is attached to
     * @return the newly created view.
     */
    @Override
    public final View createView(Holder viewHolder, ViewGroup parent) {
        // Inflated with attachToRoot set to false; the list attaches the returned view itself.
        View view = getInflater().inflate(R.layout.alarm_list_item, parent, false);
        AlarmViewHolder holder = (AlarmViewHolder) viewHolder;
        holder.itemBackground = view.findViewById(R.id.ll_item_background);
        holder.time = (TextView) view.findViewById(R.id.times);
        holder.checkBox = (CheckBox) view.findViewById(R.id.chk);
        holder.description = (TextView) view.findViewById(R.id.description_text);
        holder.names = (TextView) view.findViewById(R.id.names);
        holder.divider = view.findViewById(R.id.iv_divider);
        // Only a listener set before this call reaches the row; views created earlier keep no
        // listener.
        if (checkedChangeListener != null) {
            holder.checkBox.setOnCheckedChangeListener(checkedChangeListener);
        }
        return view;
    }

    /**
     * createView and bindCursor cast the holder to AlarmViewHolder, so this must return that type.
     */
    @Override
    public final Holder newHolder() {
        return new AlarmViewHolder();
    }

    /**
     * Stays null until AlarmFragment sets it in onLoadFinished.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public final void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }
}
