/*
 * Builds and saves a medication reminder from a drug name, a start date and a count of days, with
 * alarm times kept by the base class through scheduleTime. The drug name arrives in the arguments;
 * a non-empty one switches to editing, loads that drug's alarms in onCreate and prefills the views
 * in onActivityCreated. The start-time item's tag (a Date) and the days item's tag (a String)
 * carry the chosen values between TakeDrugsDateListener, TakeDrugsDaysListener, onClick and
 * shouldNotifyList. Views are bound in onViewCreated before onActivityCreated fills them and
 * creates the two popups.
 */
package com.melverel.forumtools.ui.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.common.alarm.Alarm;
import com.melverel.forumtools.common.popupmenu.DatePopup;
import com.melverel.forumtools.common.popupmenu.NumberPopup;
import com.melverel.forumtools.logic.content.AlarmRecord;
import com.melverel.healthlibrary.client.DateUtil;
import com.melverel.healthlibrary.client.StringUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 用药提醒任务
 */
public final class TakeDrugsFragment extends BaseAlarmFragment {

	// 药品名条目
	private LinearLayout nameItem;
	// 开始时间条目
	LinearLayout startTimeItem;
	// 连续服药天数条目
	LinearLayout daysItem;
	
	// 药品名
	private TextView drugNameText;
	// 开始时间
	TextView startTimeText;
	// 天数文本
	TextView daysText;
	
	// 开始时间选择
	DatePopup datePicker;
	// 天数选择
	NumberPopup daysPicker;

	/**
	 * Null or empty until a name comes from the arguments or from the selection screen;
	 * shouldNotifyList refuses to save while it is empty.
	 */
	private String drugName;
	// 该药已有的提醒
	private ArrayList<Alarm> alarms;
	// 是否编辑已有的提醒
	private boolean isEditing;

	/**
	 * The "drug" key is the one onCreate reads; passing a non-empty name opens the screen in edit
	 * mode for that drug's existing alarms.
	 */
	public static final TakeDrugsFragment newInstance(String drugName) {
		TakeDrugsFragment fragment = new TakeDrugsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("drug", drugName);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	protected String getTitleText() {
		return getStringSafe(R.string.start_time);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_take_drugs;
	}

	@Override
	protected String getDefaultText() {
		return getStringSafe(R.string.take_drugs);
	}

	/**
	 * 校验输入并保存用药提醒。
	 * 
	 * @return boolean
	 */
	@Override
	protected boolean shouldNotifyList() {
		if (StringUtil.isEmpty(drugName)) {
			showToast(getStringSafe(R.string.error_choose_drug));
			return false;
		}

        // The start comes from the Date tag set by TakeDrugsDateListener or by the prefill in
        // onActivityCreated; no tag, a tag of another type, or a time at or before the epoch leads
        // to a refusal.
        final long startAt;
        Object tag = startTimeItem.getTag();
        if (tag != null && tag instanceof Date) {
            startAt = ((Date) tag).getTime();
        } else {
        	startAt = 0;
        }
        if (startAt <= 0) {
        	showToast(getStringSafe(R.string.error_choose_start_time));
        	return false;
        }
        
        // The days tag is the picker's String; an empty or missing value gives -1 and "0" gives 0,
        // both refused, while "7" parses to 7.
        final int days;
        tag = daysItem.getTag();
        if (tag != null && tag instanceof String) {
        	String s = (String) tag;
        	days = StringUtil.isEmpty(s) ? -1 : Integer.parseInt(s);
        } else {
        	days = -1;
        }
        if (days <= 0) {
        	showToast(getStringSafe(R.string.error_choose_days));
        	return false;
        }

        // 计算最后一次提醒时间
        final long lastTime = DateUtil.addDaysEndOfDay(new Date(startAt), days).getTime();
		// At most one reminder set may exist per drug name. A new entry for a drug that already
		// has reminders is refused. When editing, every existing alarm gets the same name, start
		// time and end time.
		boolean hasAlarms = AlarmRecord.existsByDrug(getActivity(), drugName);

		if (hasAlarms && !isEditing) {
			showToast(getStringSafe(R.string.error_exist_take_drugs));
			return false;
		} else if (hasAlarms && isEditing) {
            if (alarms != null && !alarms.isEmpty()) {
                for (final Alarm a : alarms) {
                	a.setDrugNames(StringUtil.nullToEmpty(drugName));
                	a.setStartTime(startAt);
                	a.setEndTime(lastTime);
                }
            }
            // All alarms of the drug are saved together with their updated fields.
            return saveAlarmList(alarms, 0);
		}

        // Reached only when the drug has no alarms yet, whether or not the screen was opened for
        // editing.
        Alarm alarm = createDefaultAlarm();
        alarm.setTitle(getStringSafe(R.string.take_drugs_for));
        alarm.setDrugNames(StringUtil.nullToEmpty(drugName));
        alarm.setType("take_drugs");
        alarm.setStartTime(startAt);
        alarm.setEndTime(lastTime);

		return saveAlarm(alarm);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// A present but empty "drug" value leaves isEditing false while still looking up alarms
		// for that empty name.
		if (bundle != null && bundle.containsKey("drug")) {
			drugName = bundle.getString("drug");
			isEditing = !StringUtil.isEmpty(drugName);
			alarms = AlarmRecord.findAlarmsByDrug(getActivity(), drugName);
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 数据填充
		if (alarms != null && !alarms.isEmpty()) {
			// The edit path saves every alarm of a drug with the same start and end, so the first
			// alarm supplies them; the tags get the same types the popups' listeners write, so
			// saving without reopening the pickers keeps these values.
			Alarm a = alarms.get(0);
			final long startAt = a.getStartTime();
			final long lastAt = a.getEndTime();
			String days = String.valueOf(DateUtil.daysBetween(new Date(startAt), 
					new Date(startAt), new Date(lastAt)) + 1);
			drugNameText.setText(StringUtil.nullToEmpty(drugName));
			startTimeText.setText(DateUtil.formatDate(new Date(startAt)));
			daysText.setText(getFormattedString(R.string.format_days, days));
			startTimeItem.setTag(new Date(startAt));
			daysItem.setTag(days);
			final int count = alarms.size();
			// Each alarm's position in the list is passed to scheduleTime along with the hour and
			// minute of its alarm time.
			for (int i = 0; i < count; i++) {
				try {
					Date d = new Date(alarms.get(i).getAlarmTime());
					scheduleTime(i, d.getHours(), d.getMinutes());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		
		// The popups are anchored to the fragment's root view, so they are built here after
		// onViewCreated; each listener gets this fragment so it can write its result back into the
		// package-private views.
		datePicker = new DatePopup(getActivity(), getView());
		daysPicker = new NumberPopup(getActivity(), getView());
		
		datePicker.getPicker().setListener(new TakeDrugsDateListener(this));
        datePicker.getPicker().setTitle(getStringSafe(R.string.start_time));
        
        daysPicker.getPicker().setListener(new TakeDrugsDaysListener(this));
        daysPicker.getPicker().setTitle(getStringSafe(R.string.title_choose_days));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TakeDrugsFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TakeDrugsFragment");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Results that were cancelled or carry no data go to the base class; request code 0 is the
	    // one onClick uses when opening the drug selection screen.
	    if (resultCode != Activity.RESULT_OK || data == null) {
	        super.onActivityResult(requestCode, resultCode, data);
	        return;
        }
        switch (requestCode) {
        case 0: // 药品名
        	this.drugName = StringUtil.nullToEmpty(data.getStringExtra("selected_text"));
            drugNameText.setText(drugName);
            break;
        }
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		nameItem = (LinearLayout) view.findViewById(R.id.name_item);
		startTimeItem = (LinearLayout) view.findViewById(R.id.start_time_item);
		daysItem = (LinearLayout) view.findViewById(R.id.days_item);
		
		drugNameText = (TextView) view.findViewById(R.id.drug_name);
		startTimeText = (TextView) view.findViewById(R.id.start_time);
		daysText = (TextView) view.findViewById(R.id.days_text);
		
		startTimeItem.setOnClickListener(this);
		daysItem.setOnClickListener(this);
		// In edit mode the name row gets no click listener and its arrow stays as the layout sets
		// it, so the drug name, which existing alarms are looked up by, cannot be changed.
		if (!isEditing) {
			nameItem.setOnClickListener(this);
			view.findViewById(R.id.title_arrow).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		Object tag;
		switch (v.getId()) {
		case R.id.name_item: // 药品名
			trackEvent("takeDrugNameItem");
			intent = SelectDrugs.newIntent(getActivity(), "");
			startActivityForResult(intent, 0);
			break;
		case R.id.start_time_item: // 开始时间
			trackEvent("takeDrugStartTimeItem");
			tag = startTimeItem.getTag();
            Date date = null;
            // Without a chosen date the picker opens on the current date.
            if (tag instanceof Date) {
            	date = (Date) tag;
            }
            if (date == null) {
            	date = new Date();
            }
            
            datePicker.show();
            datePicker.getPicker().setDate(date);
            break;
		case R.id.days_item: // 吃药天数
			trackEvent("takeDrugDaysItem");
			tag = daysItem.getTag();
            String days = null;
            if (tag instanceof String) {
            	days = (String) tag;
            }
            
            daysPicker.show();
            // An empty or missing value leaves the picker on its own initial value.
            if (!StringUtil.isEmpty(days)) {
            	daysPicker.getPicker().setValue(days);
            }
            break;
		default:
			// Any other view id is passed on to the base class.
			super.onClick(v);
		}
	}
}
