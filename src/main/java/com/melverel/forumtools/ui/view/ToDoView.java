/*
 * Lists today's enabled alarms as tappable rows and rebuilds the list when alarm content changes.
 * A content observer registered at construction is given this view's handler, and handleMessage
 * reloads on message 0; stopObserving unregisters it. View ids serve as row kinds. Id 0 is a real
 * alarm row tagged with its record. Ids 1 and 18 are placeholder rows that open a new
 * blood-pressure alarm screen or a new drug alarm screen. Real rows are sorted by time and turn
 * gray once their time of day has passed.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.alarm.Alarm;
import com.melverel.forumtools.common.alarm.AlarmScheduler;
import com.melverel.forumtools.logic.content.AlarmRecord;
import com.melverel.forumtools.logic.content.AlarmUris;
import com.melverel.forumtools.ui.tools.NewAlarmActivity;
import com.melverel.healthlibrary.client.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * view to display what to do today.
 */
public class ToDoView extends LinearLayout implements Handler.Callback, View.OnClickListener{
	/**
	 * Created with this view as its callback on the constructing thread's looper, and handed to
	 * the content observer.
	 */
	protected Handler handler = new Handler(this);
	private LinearLayout topContainer;
	private LinearLayout listContainer;
	private AlarmDataObserver observer;

	public ToDoView(Context context) {
		super(context);
		init();
	}

	public ToDoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Until this is called, the observer stays registered with the content resolver.
	 */
	public final void stopObserving() {
		if(observer != null)
			this.getContext().getContentResolver().unregisterContentObserver(observer);
	}

	private void init(){
		View view = inflate(getContext(), R.layout.todo_list_view, this);
		topContainer = (LinearLayout) view.findViewById(R.id.todo_list_title_panel);
		listContainer = (LinearLayout) view.findViewById(R.id.todo_list_view_panel);
		observer = new AlarmDataObserver(handler);
		// Passing true also reports changes to URIs beneath the merged alarm URI.
		this.getContext().getContentResolver()
		.registerContentObserver(AlarmUris.mergeAlarmUri, true, observer );
		loadItems(listContainer);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			loadItems(listContainer);
			break;
		default:
			break;
		}
		return true;
	}

	private void loadItems(LinearLayout listContainer) {

		List<AlarmRecord> records = AlarmRecord.findEnabledByAlarmTime(getContext());
		// Existing rows are removed before any are added, so repeated reloads never duplicate
		// rows.
		listContainer.removeAllViews();

		// When there are no enabled alarms, or below none are due today, the two add-alarm
		// placeholder rows are shown instead.
		if(records==null || records.isEmpty()) {
			addPlaceholderItems(listContainer);
			return;
		}

		List<AlarmRecord> todoList = new ArrayList<AlarmRecord>();
		for(AlarmRecord alarmRecord : records){
			String type = alarmRecord.getType();
			// A drug alarm is kept when the current time lies inside the inclusive range built
			// from the record's start and end times. Those times are built with 0:00 and 23:59
			// passed as times of day.
			if("take_drugs".equals(type)){
				long startTime = DateUtil.timeOfDayMillis(alarmRecord.getStartTime(), 0, 0);
				long endTime = DateUtil.timeOfDayMillis(alarmRecord.getEndTime(), 23, 59);
				long currentMillis = System.currentTimeMillis();
				if(currentMillis >= startTime && currentMillis <= endTime){
					todoList.add(alarmRecord);	
				}
			}else if("take_bp".equals(type)){
				boolean repeatToday = new Alarm.DaysOfWeek(alarmRecord.getDaysOfWeek())
						.isRepeatToday(AlarmScheduler.alarmFromEntity(alarmRecord));
				if(repeatToday){
					todoList.add(alarmRecord);
				}
			}

		}
		if(todoList.isEmpty()) {
			addPlaceholderItems(listContainer);
			return;
		}
		Collections.sort(todoList, new ToDoTimeComparator(this));
		for(AlarmRecord alarmRecord : todoList){
			View todoItemView = LayoutInflater.from(getContext())
					.inflate(R.layout.todo_list_view_item, null);
			todoItemView.setOnClickListener(this);
			LinearLayout itemPanel = (LinearLayout) todoItemView
					.findViewById(R.id.todo_list_time_and_content_panel);
			TextView timeText = (TextView) todoItemView
					.findViewById(R.id.todo_list_time_txt);
			TextView contentText = (TextView) todoItemView
					.findViewById(R.id.todo_list_item_content_txt);

			timeText.setText(DateUtil.formatTime(new Date(alarmRecord.getAlarmTime())));
			contentText.setText(alarmRecord.getDrug());
			todoItemView.setTag(alarmRecord);
			// Id 0 tells onClick to read the AlarmRecord back from the tag.
			todoItemView.setId(0);
			listContainer.addView(todoItemView);

			// gray background for items whose time of day has already passed
			Calendar calendar = Calendar.getInstance();
			// Builds today's date at the alarm's hour and minute, with seconds and milliseconds
			// set to zero. Example: an 08:30 alarm viewed at 09:00 is in the past, so its row is
			// grayed; viewed at 08:00 it keeps the normal style.
			calendar.set(Calendar.HOUR_OF_DAY, (int) alarmRecord.getHour());
			calendar.set(Calendar.MINUTE, (int) alarmRecord.getMinutes());
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);

			long now = System.currentTimeMillis();
			if(now > calendar.getTime().getTime()){
				itemPanel.setBackgroundResource(R.drawable.gray_todo_selector_item);
				timeText.setTextColor(getResources().getColor(R.color.deepgray));
				contentText.setTextColor(getResources().getColor(R.color.deepgray));
			}
		}

	}

	/**
	 * Reuses the item layout with the time and icon hidden. Id 1 opens a new blood-pressure alarm
	 * and id 18 a new drug alarm, both handled in onClick.
	 */
	private void addPlaceholderItems(LinearLayout listContainer) {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		View todoItemView1 = inflater.inflate(R.layout.todo_list_view_item, null);
		TextView timeText1 = (TextView) todoItemView1.findViewById(R.id.todo_list_time_txt);
		TextView contentText1 = (TextView) todoItemView1.findViewById(R.id.todo_list_item_content_txt);
		ImageView iconView1 = (ImageView) todoItemView1.findViewById(R.id.todo_list_item_icon);

		timeText1.setVisibility(View.GONE);
		iconView1.setVisibility(View.GONE);
		contentText1.setText(getResources().getString(R.string.add_bp_item));
		todoItemView1.setId(1);
		todoItemView1.setOnClickListener(this);
		listContainer.addView(todoItemView1);

		View todoItemView2 = inflater.inflate(R.layout.todo_list_view_item, null);
		TextView timeText2 = (TextView) todoItemView2.findViewById(R.id.todo_list_time_txt);
		TextView contentText2 = (TextView) todoItemView2.findViewById(R.id.todo_list_item_content_txt);
		ImageView iconView2 = (ImageView) todoItemView2.findViewById(R.id.todo_list_item_icon);

		timeText2.setVisibility(View.GONE);
		iconView2.setVisibility(View.GONE);
		contentText2.setText(getResources().getString(R.string.add_alarm_clock_item));
		todoItemView2.setId(18);
		todoItemView2.setOnClickListener(this);
		listContainer.addView(todoItemView2);
	}

	@Override
	public void onClick(View view) {
		// An analytics event is recorded for every click, before dispatching on the view id.
		com.umeng.analytics.MobclickAgent.onEvent(getContext(), "todoItemClick");
		switch(view.getId()){
		case 0:
			// A row with id 0 but no AlarmRecord tag does nothing.
			Object tag = view.getTag();
			if(tag == null || !(tag instanceof AlarmRecord))
				break;
			AlarmRecord alarmRecord = (AlarmRecord) tag;
			if(alarmRecord == null)
				break;
			String type = alarmRecord.getType();
			String drugNames = alarmRecord.getDrug();

			Context context = getContext();
			// The record's drug text is passed to the edit screen; types other than take_bp and
			// take_drugs start no activity.
			if("take_bp".equals(type))
				context.startActivity(NewAlarmActivity.newBloodPressureIntent(context, drugNames));
			else if("take_drugs".equals(type))
				context.startActivity(NewAlarmActivity.newDrugIntent(context, drugNames));
			break;
		case 1:
			// The blood-pressure placeholder passes the default title string, while the drug
			// placeholder below passes null.
			getContext().startActivity(NewAlarmActivity.newBloodPressureIntent(getContext(), getResources().getString(R.string.new_bp_item_title)));
			break;
		case 18:
			getContext().startActivity(NewAlarmActivity.newDrugIntent(getContext(), null));
			break;
		default:
			break;
		}
	}
}
