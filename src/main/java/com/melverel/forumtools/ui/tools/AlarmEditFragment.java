/*
 * Base screen for editing alarm reminders. A DateHourPopup picker fills the time slots of an
 * AddTimeView, and subclasses turn those slots into AlarmRecord entries. Android calls
 * onViewCreated before onActivityCreated, so addTimeView is already bound when the popup and its
 * listeners are wired. Choosing a slot in onPageSelected stores its position in index, opens the
 * popup and seeds it. The picker's onTimeSet then writes the chosen time back into that same slot.
 * On the edit button, a subclass's shouldNotifyList does the saving; the base version returns
 * false, so nothing happens without an override.
 */
package com.melverel.forumtools.ui.tools;

import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.common.alarm.Alarm;
import com.melverel.forumtools.common.alarm.Alarm.DaysOfWeek;
import com.melverel.forumtools.common.alarm.AlarmScheduler;
import com.melverel.forumtools.common.datetimepicker.DateHourPicker;
import com.melverel.forumtools.common.datetimepicker.DatePickerListener;
import com.melverel.forumtools.common.datetimepicker.DateSetListener;
import com.melverel.forumtools.common.popupmenu.DateHourPopup;
import com.melverel.forumtools.logic.content.AlarmRecord;
import com.melverel.forumtools.ui.basic.HCBaseFragment;
import com.melverel.forumtools.ui.view.AddTimeView;
import com.melverel.forumtools.ui.view.OnPageSelectedListener;
import com.melverel.forumtools.ui.view.TimeItem;
import com.melverel.forumtools.util.ViewHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AlarmEditFragment extends HCBaseFragment implements View.OnClickListener, DateSetListener, DatePickerListener, OnPageSelectedListener {

	private DateHourPicker hourPicker;
	
	private DateHourPopup  popupHelper;
	
	private AddTimeView addTimeView;
		
	/**
	 * Position of the slot last chosen in onPageSelected. onTimeSet writes into this slot, so it
	 * must be set before the picker delivers a time.
	 */
	private int index;
	
	/**
	 * Set when the activity is created. The save methods report the current time minus this value
	 * as the analytics duration, cast to int milliseconds.
	 */
	private long createdTime;
	
	/**
	 * Creates an alarm with default settings.
	 */
	protected static Alarm createDefaultAlarm() {
		// Uses id -1, the current hour and minute, and no repeat days (coded 0). It also sets
		// vibration, the system default alarm ringtone, a 5 minute snooze and zero repeats.
		// Callers then set the type, title and days they need.
		Alarm alarm = new Alarm();
		alarm.setAlarmId(-1);
		alarm.setEnabled(true);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		alarm.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		alarm.setMinutes(calendar.get(Calendar.MINUTE));
		alarm.setDaysOfWeek(new DaysOfWeek(0));
		alarm.setVibrate(true);
		alarm.setAlert(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		alarm.setSnoozeMinutes(5);
		alarm.setRepeatCount(0);
		return alarm;
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_edit:
			// Only a successful save closes the screen and broadcasts the list action. On false
			// the screen stays open so the user can correct the input.
			if(shouldNotifyList()) {
				finishWithResult(null);
				ViewHelper.sendBroadcastAction(getActivity(), "cn.com.weknow.action.NOTIFY_ALARM_LIST");
			}			
			break;
		case R.id.base_left_btn:
			// The left button closes the screen without saving.
			finishWithResult(null);
			break;
		}
	}
	
	/**
	 * Hook run by the edit button. Subclasses save here and return whether it worked.
	 */
	protected boolean shouldNotifyList() {
		return false;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Needs getView(), which is non-null here because onCreateView has already returned the
		// inflated layout.
		popupHelper = new DateHourPopup(getActivity(), getView());
		hourPicker = popupHelper.getPicker();
		// The casts choose between the two setListener overloads, registering this fragment once
		// as each listener type.
		hourPicker.setListener((DateSetListener) this);
		hourPicker.setListener((DatePickerListener) this);
		hourPicker.setDate(new Date());	
		hourPicker.setTitle(getTitleText());
		addTimeView.setListener(this);		
		
		createdTime = System.currentTimeMillis();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return inflater.inflate(getLayoutId(), container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {		
		super.onViewCreated(view, savedInstanceState);
		ViewHelper.getTitleView(view).setText(getDefaultText());
		ViewHelper.setupLeftButton(view, this);
		view.findViewById(R.id.btn_edit).setOnClickListener(this);
		
		addTimeView = (AddTimeView) view.findViewById(R.id.add_time_view);
	}
	
	@Override
	public void onTimeSet(int hourOfDay, int minutes) {
		
		Calendar calendar = Calendar.getInstance();
		// The Calendar starts at now, so only the hour and minute change. The day stays today, and
		// seconds and milliseconds keep their current values. Content "1" marks the slot as active
		// for the validTime count in the save methods.
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minutes);
		
		addTimeView.setItem(index, hourOfDay, minutes, calendar.getTimeInMillis(), "1");
	}
	
	/**
	 * Same as onTimeSet but with an explicit slot index, used to preload saved times. The
	 * parameter shadows the index field, which stays unchanged.
	 */
	protected void scheduleTime(int index, int hourOfDay, int minutes) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minutes);
		
		addTimeView.setItem(index, hourOfDay, minutes, calendar.getTimeInMillis(), "1");
	}

	@Override
	public void onPageSelected(int position, TimeItem item) {
		// Stored so that the later onTimeSet callback knows which slot to write.
		this.index = position;
		
		DateHourPicker picker = getHourPicker();
		popupHelper.show();		
		// An empty slot (null item) opens at the current time; a filled one opens at its stored
		// time.
		if(item != null) {
			picker.setDate(new Date(item.getTimeMillis()));
		} else {
			picker.setDate(new Date());
		}
	}
	
	@Override
	public void onCancel() {
		popupHelper.dismiss();	
	}
	
	@Override
	public void onConfirm() {
		popupHelper.dismiss();
	}
	
	protected void setSelectedText(String text) {
		addTimeView.setTitle(text);
	}
	
	protected final DateHourPicker getHourPicker() {
		return hourPicker;
	}
	
	protected String getTitleText() {
		return "";
	}
	
	protected int getLayoutId() {
		return R.layout.fragment_alarm_edit;
	}
	
	protected String getDefaultText() {
		return "";
	}
	
	/**
	 * Builds one AlarmRecord per time slot from the template alarm and saves them together.
	 * Returns false when there are no slots, when a slot's time clashes with an earlier recorded
	 * one, or when no slot has content "1". The empty and no-active cases always toast; the clash
	 * toasts only for the take_bp and take_drugs types. Otherwise it returns the result of
	 * AlarmScheduler.saveAlarms.
	 */
	protected final boolean saveAlarm(Alarm alarm) {
		if(alarm == null) return false;
		
		ArrayList<TimeItem> items = addTimeView.getItems();
		if(items != null && !items.isEmpty()) {
			
			ArrayList<AlarmRecord> alarms = new ArrayList<AlarmRecord>();
			ArrayList<Long> times = new ArrayList<Long>();
			Map<String, String> dataMap = new HashMap<String,String>();
			int validTime = 0 ;
			for(int i = 0; i < items.size(); ++i) {
				
				TimeItem item = items.get(i);
			
				// Each slot starts from its own record built from the template alarm.
				AlarmRecord entity = AlarmScheduler.entityFromAlarm(alarm);
				String content = items.get(i).getContent();
				// Slots with content "2" are dropped entirely: they are not saved, not counted and
				// not checked for clashes. They still advance i, which decides the analytics key
				// below.
				if("2".equals(content)) {
					continue;
				}
				// The hour is read from getType() and the minute from getStatus().
				int hour = item.getType();
				int minute = item.getStatus();
				
				String type = entity.getType();
				entity.setEnabled(1);
				entity.setHour(hour);
				entity.setMinutes(minute);
				entity.setAllAlarmTimes(content);
				
				Calendar calendar = Calendar.getInstance();
				// Anchors the time on the alarm's start day; for hour 8 and minute 30 this gives
				// that day at 08:30:00.000. Zeroing seconds and milliseconds makes slots with the
				// same hour and minute compare equal in the clash check.
				calendar.setTimeInMillis(alarm.getStartTime());
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, minute);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
								
				long timeInMillis = calendar.getTimeInMillis();
				// Drug reminders get the fixed coded mask 0x09f, and blood-pressure reminders copy
				// the template's days. Other types keep whatever entityFromAlarm set.
				if("take_drugs".equals(type)) {
					entity.setDaysOfWeek(0x09f);
				} else if("take_bp".equals(type)) {
					entity.setDaysOfWeek(alarm.getDaysOfWeek().getCoded());
				}
				
				// Keys follow the slot position, not the count of saved slots: if slot 0 is
				// skipped, slot 1 still lands under secondTime. Slots past the third add no key.
				if(i == 0) {
					dataMap.put("firstTime", String.valueOf(timeInMillis));
				} else if(i == 1) {
					dataMap.put("secondTime", String.valueOf(timeInMillis));
				} else if(i == 2) {
					dataMap.put("threeTime", String.valueOf(timeInMillis));
				}
				
				// The record is queued before the clash test, but a clash returns before anything
				// is saved.
				alarms.add(entity);
				if("1".equals(content)) validTime++;
				// A clash with an earlier recorded time aborts the whole save. Content "d" slots
				// are checked like the others but never recorded, so a later slot may share a "d"
				// slot's time.
				if(times.contains(timeInMillis)) {
					if("take_bp".equals(type)) {
						showToast(getStringSafe(R.string.bp_alarm_exists));
					} else if("take_drugs".equals(type)) {
						showToast(getStringSafe(R.string.drugs_alarm_exists));
					}
					return false;
				} else {
					
					if("d".equals(content)) {
						continue;
					}
					
					times.add(timeInMillis);
					
				}
				
			}
			
			// Analytics run before the validTime test, so an attempt rejected for having no active
			// slot is still reported.
			long endMillis = System.currentTimeMillis();
			if("take_drugs".equals(alarm.getType())) {
				
				dataMap.put("drugName", alarm.getDrugNames());
				dataMap.put("startTime", String.valueOf(alarm.getStartTime()));
				dataMap.put("endTime", String.valueOf(alarm.getEndTime()));
				MobclickAgent.onEventDuration(getActivity(), "saveDrugAlarm", dataMap,(int) (endMillis-createdTime));
				
			} else if("take_bp".equals(alarm.getType())) {
				
				dataMap.put("repeat", alarm.getDaysOfWeek().toString(getActivity()));
				MobclickAgent.onEventDuration(getActivity(), "saveBPAlarm", dataMap,(int) (endMillis-createdTime));
				
			}

			// At least one slot must carry content "1"; slots marked "d" do not count.
			if(validTime == 0) {
				showToast(getStringSafe(R.string.day_alarm_not_empty));
				return false;
			} else {
				return AlarmScheduler.saveAlarms(getActivity(), alarms, alarm.getDrugNames());
			}
			
		}
		
		// Reached only when the view has no slots.
		showToast(getStringSafe(R.string.day_alarm_not_empty));
		return false;
	}
	
	/**
	 * Variant for editing a saved group. Slot i reuses alarmList[i], and slots beyond the list
	 * copy the first alarm with row id -1. For example, two saved alarms and three slots give two
	 * records from the list plus a third copied from alarm 0. Unlike saveAlarm, daysOfWeek comes
	 * from the caller, and empty slots return false without a toast.
	 */
	protected final boolean saveAlarmList(ArrayList<Alarm> alarmList, int daysOfWeek) {
		if(alarmList == null || alarmList.isEmpty()) return false;
		
		Alarm oldAlarm = alarmList.get(0);
		
		ArrayList<TimeItem> items = addTimeView.getItems();
		if(items != null && !items.isEmpty()) {
			
			ArrayList<AlarmRecord> alarms = new ArrayList<AlarmRecord>();
			ArrayList<Long> times = new ArrayList<Long>();
			Map<String, String> dataMap = new HashMap<String,String>();
			int validTime = 0 ;
			for(int i = 0; i < items.size(); ++i) {
				
				AlarmRecord entity = null;
				Alarm item = oldAlarm;
				if(i> alarmList.size()-1) {
					 entity = AlarmScheduler.entityFromAlarm(oldAlarm);
					 entity.setRowId(-1);
				} else {
					item = alarmList.get(i);
					entity = AlarmScheduler.entityFromAlarm(item);
				}
			
				
				String content = items.get(i).getContent();
				if("2".equals(content)) {
					continue;
				}
				int hour = items.get(i).getType();
				int minute = items.get(i).getStatus();
				
				String type = entity.getType();
				entity.setEnabled(1);
				entity.setHour(hour);
				entity.setMinutes(minute);
				entity.setAllAlarmTimes(content);
				
				Calendar calendar = Calendar.getInstance();
				// Every slot uses the first alarm's start day, not the start day of its own alarm.
				calendar.setTimeInMillis(oldAlarm.getStartTime());
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, minute);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
								
				long timeInMillis = calendar.getTimeInMillis();
				if("take_drugs".equals(type)) {
					entity.setDaysOfWeek(0x09f);
				} else if("take_bp".equals(type)) {
					entity.setDaysOfWeek(daysOfWeek);
				}
				
				if(i == 0) {
					dataMap.put("firstTime", String.valueOf(timeInMillis));
				} else if(i == 1) {
					dataMap.put("secondTime", String.valueOf(timeInMillis));
				} else if(i == 2) {
					dataMap.put("threeTime", String.valueOf(timeInMillis));
				}
				
				alarms.add(entity);
				if("1".equals(content)) validTime++;
				// Unlike in saveAlarm, a "d" slot here is exempt from the clash test as well as
				// from being recorded.
				if(times.contains(timeInMillis)) {
					if(!"d".equals(content)) {
					
						if("take_bp".equals(type)) {
							showToast(getStringSafe(R.string.bp_alarm_exists));
						} else if("take_drugs".equals(type)) {
							showToast(getStringSafe(R.string.drugs_alarm_exists));
						}
						return false;
					}
				}
				if(!"d".equals(content))  times.add(timeInMillis);
				
			}
			
			long endMillis = System.currentTimeMillis();
			if("take_drugs".equals(oldAlarm.getType())) {
				
				dataMap.put("drugName", oldAlarm.getDrugNames());
				dataMap.put("startTime", String.valueOf(oldAlarm.getStartTime()));
				dataMap.put("endTime", String.valueOf(oldAlarm.getEndTime()));
				MobclickAgent.onEventDuration(getActivity(), "saveDrugAlarm", dataMap,(int) (endMillis-createdTime));
				
			} else if("take_bp".equals(oldAlarm.getType())) {
				
				dataMap.put("repeat", oldAlarm.getDaysOfWeek().toString(getActivity()));
				MobclickAgent.onEventDuration(getActivity(), "saveBPAlarm", dataMap,(int) (endMillis-createdTime));
				
			}

			if(validTime == 0) {
				showToast(getStringSafe(R.string.day_alarm_not_empty));
				return false;
			} else {
				return AlarmScheduler.saveAlarms(getActivity(), alarms, oldAlarm.getDrugNames());
			}
			
		}
		
		
		return false;
	}

}
