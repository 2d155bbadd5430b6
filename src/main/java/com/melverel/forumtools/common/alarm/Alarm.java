/*
 * Holds one alarm reminder, with its time, repeat days, ringtone, drug names, snooze length,
 * remaining count, validity window and texts, as public fields with getters and setters. It
 * travels between components as a Parcelable: writeToParcel flattens the fields in a fixed order,
 * and the Parcel constructor reads them back in that same order. The nested DaysOfWeek keeps the
 * repeat days as a seven-bit mask, with bit 0 for Monday through bit 6 for Sunday. It converts
 * Calendar's Sunday-first DAY_OF_WEEK to that index with (d + 5) % 7 to find the next ringing day
 * and to test today, and it also builds a display label.
 */
package com.melverel.forumtools.common.alarm;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.melverel.forumtools.R;
import com.melverel.healthlibrary.client.Logger;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Alarm implements Parcelable {

  /**
   * Android's Parcelable contract requires this public static CREATOR field, which rebuilds Alarm
   * objects from a parcel.
   */
  public static final Parcelable.Creator<Alarm> CREATOR = new AlarmCreator();
  /**
   * 闹钟ID
   */
  public long alarmId;
  /**
   * 闹钟开启状态
   */
  public boolean enabled;
  /**
   * 闹钟闹铃的小时
   */
  public long hour;
  /**
   * 闹钟闹铃的分钟
   */
  public long minutes;
  /**
   * 闹钟设置的重复日期
   */
  public DaysOfWeek daysOfWeek;
  /**
   * 闹钟闹铃时间
   */
  public long alarmTime;
  /**
   * 闹钟打开时是否震动
   */
  public boolean vibrate;
  /**
   * 闹钟提醒的标签
   */
  public String label;
  /**
   * 闹钟使用的铃声
   */
  public Uri alert;
  /**
   * 是否静音(不播放铃声)
   */
  public boolean silent;
  /**
   * Alarm's drugs.
   */
  public String drugNames;
  /**
   * Alarm's snooze time.
   */
  public int snoozeMinutes;
  /**
   * 剩余提醒次数
   */
  public int repeatCount;
  /**
   * 闹钟过期时间
   */
  public long expiryTime;
  /**
   * 闹钟提醒标题
   */
  public String title;
  /**
   * 闹钟提醒类型
   */
  public String type;
  /**
   * 闹钟可用开始时间
   */
  public long startTime;
  /**
   * 闹钟可用结束时间
   */
  public long endTime;
  /**
   * 闹钟备注
   */
  public String note;


  /**
   * Create an Alarm instance.
   */
  public Alarm() {

  }

  /**
   * Reads every field in exactly the order writeToParcel writes it, so a field added, removed or
   * moved must change both methods together, or each later value comes from the wrong slot;
   * booleans travel as ints with 1 meaning true, and daysOfWeek is rebuilt from its coded mask.
   */
  public Alarm(Parcel p) {
    alarmId = p.readLong();
    enabled = p.readInt() == 1;
    hour = p.readLong();
    minutes = p.readLong();
    daysOfWeek = new DaysOfWeek(p.readInt());
    alarmTime = p.readLong();
    vibrate = p.readInt() == 1;
    label = p.readString();
    alert = p.readParcelable(null);
    silent = p.readInt() == 1;
    drugNames = p.readString();
    snoozeMinutes = p.readInt();
    repeatCount = p.readInt();
    expiryTime = p.readLong();
    title = p.readString();
    type = p.readString();
    startTime = p.readLong();
    endTime = p.readLong();
    note = p.readString();
  }

  /**
   * @return 闹铃ID
   */
  public final long getAlarmId() {
    return alarmId;
  }

  /**
   * @param minutes 稍后提醒的时间
   */
  public final void setSnoozeMinutes(int minutes) {
    this.snoozeMinutes = minutes;
  }

  /**
   * @param id 闹铃ID
   */
  public final void setAlarmId(long id) {
    this.alarmId = id;
  }

  /**
   * @param alert 闹铃提醒铃声
   */
  public final void setAlert(Uri alert) {
    this.alert = alert;
  }

  /**
   * @param daysOfWeek 闹铃每周的哪几天触发
   */
  public final void setDaysOfWeek(DaysOfWeek daysOfWeek) {
    this.daysOfWeek = daysOfWeek;
  }

  /**
   * @param label 闹铃提醒标签
   */
  public final void setLabel(String label) {
    this.label = label;
  }

  /**
   * @param enabled 闹铃的开启状态
   */
  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * @param repeatCount 剩余提醒次数
   */
  public final void setRepeatCount(int repeatCount) {
    this.repeatCount = repeatCount;
  }

  /**
   * @param hour 闹铃响铃的小时
   */
  public final void setHour(long hour) {
    this.hour = hour;
  }

  /**
   * @param drugNames 吃药的药品名
   */
  public final void setDrugNames(String drugNames) {
    this.drugNames = drugNames;
  }

  /**
   * @param vibrate 是否振动
   */
  public final void setVibrate(boolean vibrate) {
    this.vibrate = vibrate;
  }

  /**
   * @return 闹铃提醒的开启状态
   */
  public final boolean getEnabled() {
    return this.enabled;
  }

  /**
   * @return 闹铃响铃的小时
   */
  public final long getHour() {
    return this.hour;
  }

  /**
   * @param minutes 闹铃响铃的分钟
   */
  public final void setMinutes(long minutes) {
    this.minutes = minutes;
  }

  /**
   * @param title 闹铃提醒的标题
   */
  public final void setTitle(String title) {
    this.title = title;
  }

  /**
   * @param silent 是否静音
   */
  public final void setSilent(boolean silent) {
    this.silent = silent;
  }

  /**
   * @return 闹铃响铃的分钟
   */
  public final long getMinutes() {
    return this.minutes;
  }

  /**
   * @param alarmTime 闹铃触发的响铃时间(毫秒时间戳)
   */
  public final void setAlarmTime(long alarmTime) {
    this.alarmTime = alarmTime;
  }

  /**
   * @param type 闹铃的提醒类型
   */
  public final void setType(String type) {
    this.type = type;
  }

  /**
   * Zero means the parcel carries no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * @return 闹铃每周重复的日期
   */
  public final DaysOfWeek getDaysOfWeek() {
    return this.daysOfWeek;
  }

  /**
   * @param expiryTime 闹铃提醒的最大终止时间
   */
  public final void setExpiryTime(long expiryTime) {
    this.expiryTime = expiryTime;
  }

  /**
   * @param note 闹铃备注
   */
  public final void setNote(String note) {
    this.note = note;
  }

  /**
   * @return 闹铃的提醒时间
   */
  public final long getAlarmTime() {
    return this.alarmTime;
  }

  /**
   * @param startTime 闹铃提醒开始的时间点
   */
  public final void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  /**
   * @param endTime 闹铃提醒结束的时间点
   */
  public final void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  /**
   * @return 是否允许振动
   */
  public final boolean getVibrate() {
    return this.vibrate;
  }

  /**
   * @return 闹铃的提醒标签
   */
  public final String getLabel() {
    return this.label;
  }

  /**
   * @return 闹铃提醒铃声的Uri
   */
  public final Uri getAlert() {
    return this.alert;
  }

  /**
   * @return 吃药的药品名称
   */
  public final String getDrugNames() {
    return this.drugNames;
  }

  /**
   * @return 稍后提醒的时间
   */
  public final int getSnoozeMinutes() {
    return this.snoozeMinutes;
  }

  /**
   * @return 剩余需要提醒的次数
   */
  public final int getRepeatCount() {
    return this.repeatCount;
  }

  /**
   * @return 提醒的结束日期
   */
  public final long getExpiryTime() {
    return this.expiryTime;
  }

  /**
   * @return 闹铃提醒的标题
   */
  public final String getTitle() {
    return this.title;
  }

  /**
   * @return 闹铃提醒的类型
   */
  public final String getType() {
    return this.type;
  }

  /**
   * @return 闹铃提醒的开始日期
   */
  public final long getStartTime() {
    return this.startTime;
  }

  /**
   * @return 闹铃提醒的结束日期
   */
  public final long getEndTime() {
    return this.endTime;
  }

  /**
   * Mirrors the Parcel constructor field for field.
   */
  @Override
  public void writeToParcel(Parcel p, int flags) {
    p.writeLong(alarmId);
    p.writeInt(enabled ? 1 : 0);
    p.writeLong(hour);
    p.writeLong(minutes);
    // Only the coded mask is stored, so daysOfWeek must be set first; an Alarm made with the
    // no-argument constructor has none until setDaysOfWeek runs.
    p.writeInt(daysOfWeek.getCoded());
    p.writeLong(alarmTime);
    p.writeInt(vibrate ? 1 : 0);
    p.writeString(label);
    p.writeParcelable(alert, flags);
    p.writeInt(silent ? 1 : 0);
    p.writeString(drugNames);
    p.writeInt(snoozeMinutes);
    p.writeInt(repeatCount);
    p.writeLong(expiryTime);
    p.writeString(title);
    p.writeString(type);
    p.writeLong(startTime);
    p.writeLong(endTime);
    p.writeString(note);
  }

  /**
   * Serializable wrapper around the repeat-day mask; for example, a coded value of 21 (binary
   * 0010101) sets bits 0, 2 and 4, which are Monday, Wednesday and Friday.
   */
  public static class DaysOfWeek implements Serializable {

    /**
     * Maps a mask bit index (0 = Monday) to its Calendar constant; toString uses it to look up
     * each day's name in the Calendar-indexed weekday table.
     */
    private static int[] DAY_MAP =
            new int[] { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                        Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY, };
    // Bitmask of all repeating days
    private int mDays;

    public DaysOfWeek(int coded) {
      mDays = coded;
    }

    // Returns whether the given day (0 = Monday) is set.
    private boolean isSet(int day) {
      return (mDays & (1 << day)) > 0;
    }

    /**
     * day is a bit index from 0 (Monday) to 6 (Sunday); true ORs that bit in and false clears it,
     * other bits stay as they are, and repeating a call changes nothing.
     */
    public void set(int day, boolean set) {
      if (set) {
        mDays |= (1 << day);
      } else {
        mDays &= ~(1 << day);
      }
    }

    /**
     * Copies the int mask, so later changes to either object do not affect the other.
     */
    public void set(DaysOfWeek dow) {
      mDays = dow.mDays;
    }

    /**
     * Element i mirrors bit i, so index 0 is Monday and index 6 is Sunday.
     */
    public boolean[] getBooleanArray() {
      boolean[] ret = new boolean[7];
      for (int i = 0; i < 7; i++) {
        ret[i] = isSet(i);
      }
      return ret;
    }

    /**
     * False when no day is set, the case the other methods treat as a one-time alarm.
     */
    public boolean isRepeatSet() {
      return mDays != 0;
    }

    /**
     * The raw mask, the same value the constructor accepts, so new DaysOfWeek(d.getCoded())
     * reproduces d.
     */
    public int getCoded() {
      return mDays;
    }

    /**
     * @param calendar 当前日期
     * @return 距离下一个触发日的天数，未设置重复时为-1
     */
    public int getNextAlarm(Calendar calendar) {
      if (mDays == 0) {
        return -1;
      }

      // Converts Calendar's Sunday = 1 through Saturday = 7 to the mask index: Sunday (1) gives 6,
      // Monday (2) gives 0 and Saturday (7) gives 5.
      int today = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;

      int day = 0;
      int dayCount = 0;
      // Walks forward from today and counts days until a set bit is found, returning 0 when today
      // itself is set; for example, on Wednesday (index 2) with only Monday set, indices 2 to 6
      // miss and index 0 matches at dayCount 5.
      for (; dayCount < 7; dayCount++) {
        day = (today + dayCount) % 7;
        if (isSet(day)) {
          break;
        }
      }
      return dayCount;
    }

    /**
     * @param aAlarm  闹钟实例
     * @return 当天是否触发闹钟
     */
    public boolean isRepeatToday(Alarm aAlarm) {
      // A null alarm never rings.
      if (aAlarm == null) {
        return false;
      }
      boolean isRepeat = false;
      long alarmTime = aAlarm.getAlarmTime();
      long nowTime = System.currentTimeMillis();
      // With no repeat days the alarm is one-time, so it counts as ringing only while its
      // alarmTime lies after the current time.
      if (mDays == 0) {
        if (alarmTime > nowTime) {
          isRepeat = true;
        }
      } else if (mDays == 127) {
        isRepeat = true;
      } else {

        // Collects the set indices the same way getSelectDayList does, then checks today's index,
        // taken from the default-zone Calendar with the same +5 mod 7 mapping.
        List<Integer> daysList = new ArrayList<Integer>();
        for (int dayCount = 0; dayCount < 7; dayCount++) {
          if ((mDays & (1 << dayCount)) != 0) {
            daysList.add(dayCount);
          }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowTime);

        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        Logger.debug(" AlarmT", " day of week = " + dayOfWeek);
        // 转换为与位掩码相同的下标(0 = 周一)
        isRepeat = daysList.contains((dayOfWeek + 5) % 7);
      }

      return isRepeat;
    }

    /**
     * @return 获取选择所有的触发日期(从周一到周日)
     */
    public List<Integer> getSelectDayList() {
      // Indices come in ascending order, Monday first; a zero mask gives an empty list.
      List<Integer> daysList = new ArrayList<Integer>();
      for (int dayCount = 0; dayCount < 7; dayCount++) {
        if ((mDays & (1 << dayCount)) != 0) {
          daysList.add(dayCount);
        }
      }
      return daysList;
    }

    /**
     * @param context 应用上下文环境
     * @return 获取显示文字(如:日 一 二 三 四 五 六)
     */
    public String toString(Context context) {
      // Days are indexed in the same way as DAY_MAP.
      StringBuilder ret = new StringBuilder();

      // no days
      if (mDays == 0) {
        return context.getText(R.string.common_days_of_week_none).toString();
      }

      // every day
      if (mDays == 0x7f) {
        // 0x7f equals 127, meaning all seven days are selected.
        return context.getText(R.string.common_days_of_week_everyday).toString();
      }

      // count selected days
      int dayCount = 0;
      // Counting the set bits first tells the loop below how many separators remain, so no
      // separator follows the last day.
      int days = mDays;
      while (days > 0) {
        if ((days & 1) == 1) {
          dayCount++;
        }
        days >>= 1;
      }

      // 使用中文的星期简称
      DateFormatSymbols dfs = new java.text.DateFormatSymbols();
      // Replaces the short weekday names with a fixed table indexed by Calendar constants, so the
      // label does not depend on the device locale; slot 0 is never read because Calendar.SUNDAY
      // is 1.
      dfs.setShortWeekdays(new String[] { "", "\u65e5", "\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94",
          "\u516d" });
      String[] dayList = dfs.getShortWeekdays();

      // selected days
      for (int i = 0; i < 7; i++) {
        // For example, with mDays 5 (Monday and Wednesday) dayCount starts at 2; Monday is
        // appended and leaves 1, so a separator follows, then Wednesday is appended and leaves 0,
        // so none follows; days always come out Monday first.
        if ((mDays & (1 << i)) != 0) {
          ret.append(dayList[DAY_MAP[i]]);
          dayCount -= 1;
          if (dayCount > 0)
            ret.append(context.getText(R.string.common_day_concat));
        }
      }
      return ret.toString();
    }

  }

}
