/*
 * Shows a ringing alarm in a full-screen window that appears over the lock screen. onCreate reads
 * the alarm id, title and type extras, loads the Alarm through AlarmRecord.findById, sets the
 * window flags and fills a title plus up to five drug names. Snooze asks AlarmScheduler to
 * schedule a snooze, stops AlarmService and closes; dismiss stops the service unless told the
 * alarm is already closed, then hands the alarm to AlarmScheduler.applyAlarm. A receiver for the
 * alarm-killed and dismiss actions is registered in onCreate and unregistered in onDestroy.
 * onResume disables snooze once the alarm record can no longer be found.
 */
package com.melverel.forumtools.common.alarm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.logic.content.AlarmRecord;
import com.melverel.healthlibrary.client.Logger;
import com.melverel.healthlibrary.client.StringUtil;

import java.util.Arrays;
import java.util.List;

/**
 * This activity is the fullscreen version which shows over the lock screen.
 */
public class AlarmAlertFullScreen extends Activity implements View.OnClickListener {

  private TextView titleView;
  private TextView detailView;
  private Button snoozeButton;
  private Button dismissButton;
  protected Alarm alarm;
  private String title;
  private String type;
  // Receiver for the alarm dismiss intent.
  private BroadcastReceiver alarmChangedReceiver = new AlarmFullScreenReceiver(this);

  /**
   * Without a loaded alarm nothing is scheduled or stopped and the screen just closes; the log
   * line shows the snooze length converted to seconds.
   */
  private void snooze() {
    if (alarm != null) {
      AlarmScheduler.enableSnoozeAlert(this, alarm);
      Logger.debug(".common.alarm.AlarmAlertFullScreen", "alarm snoozeMinutes = " + 
                   (alarm.snoozeMinutes * 60) );
      Intent stopIntent = new Intent("cn.com.alarm.ALARM_SERVICE");
      stopIntent.setClass(this, AlarmService.class);
      stopService(stopIntent);
    }
    finish();
  }

  /**
   * Passes updateState false, so only the dismiss button asks applyAlarm to update the alarm's
   * state.
   */
  void dismiss(boolean close) {
    stopAlarm(close, false);
  }

  /**
   * close true skips stopping AlarmService; in both cases the alarm, possibly null, goes to
   * AlarmScheduler.applyAlarm before the activity finishes.
   */
  final void stopAlarm(boolean close, boolean updateState) {
    if (!close) {
      // stop the alarm service
      Intent stopIntent = new Intent("cn.com.alarm.ALARM_SERVICE");
      stopIntent.setClass(this, AlarmService.class);
      stopService(stopIntent);
    } 
    AlarmScheduler.applyAlarm(getApplicationContext(), alarm, updateState);
    finish();
  }
  
  /**
   * A title from the intent wins; otherwise the alarm's own title is used, or the default string
   * when no alarm was found.
   */
  private void updateTitle() {

    if (StringUtil.isEmpty(title)) {
      title = ((alarm != null) ? alarm.getTitle() : getString(R.string.common_alarm_alert_default_title));
    }
    titleView.setText(title);
  }
  
  /**
   * Back acts as snooze here; the AlarmAlert subclass overrides this to close without snoozing.
   */
  @Override
  public void onBackPressed() {
    snooze();
    super.onBackPressed();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.snooze:
      snooze();
      break;
      
    case R.id.dismiss:
      stopAlarm(false, true);
      break;
    default:
      // do nothing
    }
  }

  @Override
  protected void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    
    final Intent intent = getIntent();
    if (intent != null) {
      
      // A missing id defaults to 0 before the database lookup.
      long alarmId = intent.getLongExtra("alarm_data", 0);
      title = intent.getStringExtra("alarm_title");
      type = intent.getStringExtra("alarm_type");
      alarm = AlarmRecord.findById(getApplicationContext(), alarmId);
      
      // requestWindowFeature must run before setContentView, or the framework throws.
      requestWindowFeature(Window.FEATURE_NO_TITLE);

      Window win = getWindow();
      // Show over the keyguard and dismiss it.
      win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
          | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
      // Turn the screen on and keep it on.
      if (!getIntent().getBooleanExtra("screen_off", false)) {
        // AlarmAlert sets the screen_off extra when it relaunches this screen after its keyguard
        // check, and in that case these screen-on flags are not added.
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
      }
      
      // The alarm's stored type fills in when the intent gives none, and it decides below whether
      // drug names are shown.
      if (StringUtil.isEmpty(type) && alarm != null) {
        type = alarm.getType();
      }
    }
    
    setContentView(R.layout.alarm_alert_full);
    
    titleView = (TextView)findViewById(R.id.title);
    detailView = (TextView) findViewById(R.id.detail);
    
    snoozeButton = (Button) findViewById(R.id.snooze);
    dismissButton = (Button) findViewById(R.id.dismiss);
    
    snoozeButton.setOnClickListener(this);
    dismissButton.setOnClickListener(this);
    snoozeButton.requestFocus();

    updateTitle();
    
    if (alarm != null) {
      // For drug alarms the comma-separated names are shown one per line, at most five; for
      // example, "A,B,C,D,E,F" shows A to E and drops F.
      if ("take_drugs".equals(type)) {
        String drugs = alarm.drugNames;
        if (!StringUtil.isEmpty(drugs)) {
          List<String> drugList = Arrays.asList(drugs.split(","));
          StringBuilder buffer = new StringBuilder();
          int count = 0;
          for (String drugName : drugList) {
            if (count > 0) {
              buffer.append("\n");
            }
            buffer.append(drugName);
            count++;
            if (count == 5) {
              break;
            }
          }
          detailView.setVisibility(View.VISIBLE);
          detailView.setText(buffer.toString());
          
        }
      }
    }
    
    // Both actions reach the same receiver, which keeps running until onDestroy unregisters it.
    IntentFilter filter = new IntentFilter("alarm_killed");
    filter.addAction("cn.com.alarm.ALARM_DISMISS");
    registerReceiver(alarmChangedReceiver, filter);
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.debug(".common.alarm.AlarmAlertFullScreen", "onDestroy");
    unregisterReceiver(alarmChangedReceiver);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Logger.debug(".common.alarm.AlarmAlertFullScreen", "onNewIntent");

    // Reloads the alarm and the title for the new intent.
    long alarmId = intent.getLongExtra("alarm_data", 0);
    // Only the title and alarm are reloaded; type and the drug detail keep the values from
    // onCreate.
    title = intent.getStringExtra("alarm_title");
    alarm = AlarmRecord.findById(
        getApplicationContext(), alarmId);
    updateTitle();
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    Logger.debug(".common.alarm.AlarmAlertFullScreen", "onResume");
    // With no loaded alarm the lookup uses id 0; a null result disables the snooze button.
    long alarmId = alarm != null ? alarm.getAlarmId() : 0;
    if (AlarmRecord.findById(
        getApplicationContext(), alarmId) == null) {
      // The alarm was deleted, disable snooze.
      Button view = (Button) findViewById(R.id.snooze);
      view.setEnabled(false);
    }
  }
}
