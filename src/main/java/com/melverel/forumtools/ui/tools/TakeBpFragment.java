/*
 * Blood-pressure reminder editor built on AlarmEditFragment. onCreate loads any saved alarms for
 * the drug argument, and onViewCreated binds the repeat box and day boxes. onActivityCreated
 * restores the days and time slots from those alarms. Day-box changes refresh the summary and
 * switch the repeat box on or off, while DaysCheckListener fills or clears the days when the
 * repeat box itself changes. The base edit button calls shouldNotifyList, which saves a new alarm
 * or updates the loaded group.
 */
package com.melverel.forumtools.ui.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.common.alarm.Alarm;
import com.melverel.forumtools.common.alarm.Alarm.DaysOfWeek;
import com.melverel.forumtools.logic.content.AlarmRecord;
import com.melverel.healthlibrary.client.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Blood-pressure reminder editor. Times come from the AddTimeView slots, and repeat days come from
 * seven checkboxes tagged with their DaysOfWeek bit: 0 (Monday) through 6 (Sunday).
 */
public final class TakeBpFragment extends AlarmEditFragment implements CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Rewritten in place by readDaysOfWeek. It must be non-null before any day box changes, since
	 * each change reads it through updateSummary.
	 */
	private Alarm.DaysOfWeek daysOfWeek;
	private TextView summaryText;
	private CheckBox repeatCheck;
	/**
	 * Package-visible so DaysCheckListener can tick them. dayCheck0 is Sunday, and dayCheck1 to
	 * dayCheck6 run Monday to Saturday.
	 */
	CheckBox dayCheck0;
	CheckBox dayCheck1;
	CheckBox dayCheck2;
	CheckBox dayCheck3;
	CheckBox dayCheck4;
	CheckBox dayCheck5;
	CheckBox dayCheck6;
	
	private String drugName;
	/**
	 * Set in onCreate when a drug name is given. While it is true, DaysCheckListener won't tick
	 * every day, so restoring repeat for an edited alarm keeps its saved days. Any day-box change
	 * sets it to false.
	 */
	boolean hasDrugName;
	
	/**
	 * Saved alarms for drugName, where alarm i fills slot i. It stays null when no drug argument
	 * was given.
	 */
	private ArrayList<Alarm> alarms;
	
	public static TakeBpFragment newInstance(String drugName) {	
		TakeBpFragment f = new TakeBpFragment();
		Bundle bundle = new Bundle();
		bundle.putString("drug", drugName);
		f.setArguments(bundle);
		return f;
	}
		
	private void updateSummary() {
		summaryText.setText(getFormattedString(R.string.take_bp_summary, readDaysOfWeek().toString(getActivity())));
	}

	
	/**
	 * Returns 0 to 7, the number of ticked day boxes.
	 */
	final int countCheckedDays () {
		int cnt = 0;
		if(dayCheck0.isChecked()) {			
			cnt ++;
		}
		if(dayCheck1.isChecked()) {
			cnt ++;
		}
		if(dayCheck2.isChecked()) {
			cnt ++;
		}
		if(dayCheck3.isChecked()) {
			cnt ++;
		}
		if(dayCheck4.isChecked()) {
			cnt ++;
		}
		if(dayCheck5.isChecked()) {
			cnt ++;
		}
		if(dayCheck6.isChecked()) {
			cnt ++;
		}
		
		return cnt;
	}
	
	/**
	 * Copies each box's state into its tagged bit and returns the daysOfWeek field itself, so
	 * every caller shares the same object.
	 */
	private DaysOfWeek readDaysOfWeek() {
		
		DaysOfWeek days = daysOfWeek;
		days.set((Integer) dayCheck0.getTag(), dayCheck0.isChecked());
		days.set((Integer) dayCheck1.getTag(), dayCheck1.isChecked());
		days.set((Integer) dayCheck2.getTag(), dayCheck2.isChecked());
		days.set((Integer) dayCheck3.getTag(), dayCheck3.isChecked());
		days.set((Integer) dayCheck4.getTag(), dayCheck4.isChecked());
		days.set((Integer) dayCheck5.getTag(), dayCheck5.isChecked());
		days.set((Integer) dayCheck6.getTag(), dayCheck6.isChecked());
		return days;
	}
	
	@Override
	protected String getTitleText() {
		
		return getStringSafe(R.string.alarm_bp_title);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_take_bp;
	}
	
	@Override
	protected String getDefaultText() {
		return getStringSafe(R.string.take_bp);
	}

	@Override
	protected boolean shouldNotifyList() {
		// With nothing saved for drugName, a new default alarm is saved; its days are set only if
		// repeat is ticked and otherwise stay empty. Otherwise saveAlarmList updates the loaded
		// group with the days as currently ticked, whether or not repeat is ticked.
		if(!AlarmRecord.existsByDrug(getActivity(), drugName)) {
			Alarm alarm = createDefaultAlarm();
			alarm.setTitle(getStringSafe(R.string.take_bp_alarm));
			alarm.setLabel(getStringSafe(R.string.take_bp_alarm));
			alarm.setDrugNames(getStringSafe(R.string.take_bp_alarm));
			alarm.setType("take_bp");
			if(repeatCheck.isChecked()) {
				alarm.setDaysOfWeek(readDaysOfWeek());
			}
			return saveAlarm(alarm);
		} else {
			return saveAlarmList(alarms, readDaysOfWeek().getCoded());			
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Assigned before any day box is ticked below, since each tick calls updateSummary, which
		// reads this field.
		daysOfWeek = new DaysOfWeek(0);
		
		if(alarms != null && !alarms.isEmpty()) { //编辑
			
			Alarm alarm = alarms.get(0);
			
			if(alarm != null) {
				
				// The picker opens at the first alarm's time, and that alarm's days stand for the
				// whole group.
				getHourPicker().setDate(new Date(alarm.getAlarmTime()));

				daysOfWeek = new DaysOfWeek(alarm.getDaysOfWeek().getCoded());
				daysOfWeek.set(alarm.getDaysOfWeek());
				
				// Ticking repeat here fires DaysCheckListener while no day is ticked yet. With
				// hasDrugName true, it does not tick all seven.
				repeatCheck.setChecked(daysOfWeek.isRepeatSet());
				
				List<Integer> weekList = daysOfWeek.getSelectDayList();
				if(weekList != null && !weekList.isEmpty()) {
					
					for(int i = 0 ; i < weekList.size() ; i++) {

						int day = weekList.get(i);
						// Matches each saved day to the box carrying that tag. Each tick runs
						// onCheckedChanged, which also clears hasDrugName.
						if(day == ((Integer)dayCheck0.getTag())) {
							dayCheck0.setChecked(true);
						} else if(day == ((Integer)dayCheck1.getTag())) {
							dayCheck1.setChecked(true);
						} else if(day == ((Integer)dayCheck2.getTag())) {
							dayCheck2.setChecked(true);
						} else if(day == ((Integer)dayCheck3.getTag())) {
							dayCheck3.setChecked(true);
						} else if(day == ((Integer)dayCheck4.getTag())) {
							dayCheck4.setChecked(true);
						} else if(day == ((Integer)dayCheck5.getTag())) {
							dayCheck5.setChecked(true);
						} else if(day == ((Integer)dayCheck6.getTag())) {
							dayCheck6.setChecked(true);
						}
						
					}
				}

				
				int size = alarms.size();
				// Slot i gets alarm i's hour and minute in local time, read through the Date
				// getters.
				for(int i = 0; i < size; ++i) {
					try {
						
						Alarm a = alarms.get(i);
						
						Date date = new Date(a.getAlarmTime());
						
						int hourOfDay = date.getHours();
						int minutes = date.getMinutes();
						scheduleTime(i, hourOfDay, minutes);
						
					} catch(NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			
		}		
		
		// Runs again so the summary appears even when nothing was restored.
		updateSummary();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		updateSummary();
		
		// Keeps the repeat box in step: any ticked day turns it on and none turns it off. The
		// repeat box's own listener then runs in turn.
		if(countCheckedDays() > 0) {
		
			if(!repeatCheck.isChecked()) {
				repeatCheck.setChecked(true);
			}
			
		} else {
			if(repeatCheck.isChecked()) {
				repeatCheck.setChecked(false);
			}
		}
		
		// After any day change, ticking repeat with none or all days ticked fills all seven.
		hasDrugName = false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if(bundle != null) {
			if(bundle.containsKey("drug")) {
				drugName = bundle.getString("drug");
				
				// Loaded before the view exists so onActivityCreated can restore the days and
				// times.
				alarms = AlarmRecord.findAlarmsByDrug(getActivity(), drugName);
				hasDrugName = !StringUtil.isEmpty(drugName);
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TakeBPFragment");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TakeBPFragment");
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		summaryText = (TextView) view.findViewById(R.id.txv_summary);
		repeatCheck = (CheckBox) view.findViewById(R.id.chk_repeat);
		// The repeat box gets its own listener, which fills or clears the day boxes; the day boxes
		// report to this fragment.
		repeatCheck.setOnCheckedChangeListener(new DaysCheckListener(this));
		
		dayCheck0 = (CheckBox) view.findViewById(R.id.chk_sunday);
		dayCheck1 = (CheckBox) view.findViewById(R.id.chk_monday);
		dayCheck2 = (CheckBox) view.findViewById(R.id.chk_tuesday);
		dayCheck3 = (CheckBox) view.findViewById(R.id.chk_wednesday);
		dayCheck4 = (CheckBox) view.findViewById(R.id.chk_thursday);
		dayCheck5 = (CheckBox) view.findViewById(R.id.chk_friday);
		dayCheck6 = (CheckBox) view.findViewById(R.id.chk_saturday);
		
		
		dayCheck0.setOnCheckedChangeListener(this);
		dayCheck1.setOnCheckedChangeListener(this);
		dayCheck2.setOnCheckedChangeListener(this);
		dayCheck3.setOnCheckedChangeListener(this);
		dayCheck4.setOnCheckedChangeListener(this);
		dayCheck5.setOnCheckedChangeListener(this);
		dayCheck6.setOnCheckedChangeListener(this);
		
		dayCheck0.setTag(6);
		dayCheck1.setTag(0);
		dayCheck2.setTag(1);
		dayCheck3.setTag(2);
		dayCheck4.setTag(3);
		dayCheck5.setTag(4);
		dayCheck6.setTag(5);
		
		setSelectedText(getStringSafe(R.string.always_remind));
		
	}
	
}
