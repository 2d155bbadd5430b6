package com.melverel.forumtools.common.alarm;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.melverel.healthlibrary.client.Logger;

/**
 * Alert that hands over to AlarmAlertFullScreen once the keyguard is locked or the check budget is
 * spent.
 */
public class AlarmAlert extends AlarmAlertFullScreen {
  
  private int keyguardChecks;
  private final int maxKeyguardChecks = 5;

  // Handler used to check the keyguard status again later
  final Handler handler = new AlarmAlertHandler(this);

  // Receives the screen off broadcast
  private final BroadcastReceiver screenOffReceiver = new AlarmAlertKeyguardReceiver(this);

  // Shows the full screen alert when the keyguard is locked, otherwise checks again later
  void checkKeyguard(KeyguardManager keyguardManager) {
    // While unlocked, rechecks after 500 ms until mayRecheckKeyguard() reports the budget spent;
    // then the full screen alert opens anyway.
    if (!keyguardManager.inKeyguardRestrictedInputMode() && mayRecheckKeyguard()) {
      handler.sendMessageDelayed(handler.obtainMessage(0, keyguardManager), 500L);
    } else {
      Intent intent = new Intent(this, AlarmAlertFullScreen.class);
      intent.putExtra("alarm_data", getIntent().getLongExtra("alarm_data", 0));
      // screen_off tells the full screen activity not to add the turn-screen-on flags.
      intent.putExtra("screen_off", true);
      startActivity(intent);
      finish();
    }
  }
  
  final boolean mayRecheckKeyguard() {
    if (keyguardChecks++ >= maxKeyguardChecks) {
      // Too many keyguard status checks, give up.
      Logger.debug(".common.alarm.AlarmAlert", "tried to read keyguard status too many times, bailing.");
      return false;
    } else {
      return true;
    }
  }
  
  
  @Override
  public void onBackPressed() {
    // Close without snoozing.
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate.
    unregisterReceiver(screenOffReceiver);
    // Stop the handler.
    handler.removeMessages(0);
  }

}
