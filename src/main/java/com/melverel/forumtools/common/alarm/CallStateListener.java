/*
 * Ends the current alarm when the phone starts ringing or a call goes off hook, reaching the
 * service through the PhoneReceiver it was built with. Telephony reports call state changes to it
 * once it has been registered.
 */
package com.melverel.forumtools.common.alarm;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.melverel.healthlibrary.client.Logger;

final class CallStateListener extends PhoneStateListener {

    /**
     * Gives access to the PhoneReceiver's service field, which is the target of killCurrentAlarm.
     */
    final AlarmService.PhoneReceiver receiver;

    CallStateListener(AlarmService.PhoneReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Ringing and off-hook are handled the same way: both hand over to
     * AlarmService.killCurrentAlarm. Idle only logs, so nothing resumes when a call ends.
     */
    @Override
    public final void onCallStateChanged(final int state, final String incomingNumber) {
        // The base PhoneStateListener handling runs first, and the switch adds the alarm handling
        // after it.
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                // STATE_RINGING
                Logger.debug("PhoneReceiver", "phone state. hold off.");
                AlarmService.killCurrentAlarm(receiver.service);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // STATE_OFFHOOK
                Logger.debug("PhoneReceiver", "phone state. hand on.");
                AlarmService.killCurrentAlarm(receiver.service);
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // STATE_IDLE
                Logger.debug("PhoneReceiver", "phone state. hand off.");
                break;
            default:
        }
    }

}
