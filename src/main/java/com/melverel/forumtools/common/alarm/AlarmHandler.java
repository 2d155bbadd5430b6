/*
 * Runs the alarm service's work on its handler thread. Message 1 carries an Alarm whose ringing is
 * ending, and message 2 carries an audio-focus change in arg1, as posted by AudioFocusListener.
 * For an ended alarm it bumps that alarm's push counter and then schedules either the next regular
 * alert or a snooze, depending on the counter's answer. After that it broadcasts the kill and
 * stops the service. Focus changes read the service's playing, active and player state.
 */
package com.melverel.forumtools.common.alarm;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.melverel.forumtools.logic.AlarmPushCounter;
import com.melverel.healthlibrary.client.Logger;

final class AlarmHandler extends Handler {

    /**
     * Service whose fields and static helpers are used by both message cases; the handler holds it
     * for its lifetime.
     */
    final AlarmService service;

    AlarmHandler(AlarmService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(final Message msgObj) {
        switch (msgObj.what) {
            case 1: {
                // the alarm is being stopped
                Logger.debug("AlarmService", "alarm will be kill");
                final Alarm alarm = (Alarm) msgObj.obj;
                final long alarmId = alarm.getAlarmId();
                AlarmPushCounter counter = new AlarmPushCounter(service.getApplicationContext());
                // The counter is keyed by the alarm id as text. A true result reschedules the
                // normal alert through enableAlarm, and false sets a snooze of the alarm's snooze
                // minutes.
                boolean result = counter.incrementWrapping(String.valueOf(alarmId));
                if (result) {
                    AlarmScheduler.enableAlarm(service.getApplicationContext(), alarm);
                } else {
                    AlarmScheduler.enableSnoozeAlert(service.getApplicationContext(), alarm);
                }
                AlarmService.sendAlarmKilled(service, alarm);
                // Rescheduling and the kill broadcast both happen before the service stops itself.
                service.stopSelf();
                break;
            }
            case 2:
                // audio focus changed, arg1 holds the focus change
                switch (msgObj.arg1) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        if (service.playing && !service.active) {
                            service.startPlaying(service.currentAlarm);
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (!service.playing && service.player != null) {
                            service.stopPlayback();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // Pause playing.
                        if (!service.playing && service.player != null) {
                            service.player.pause();
                            AlarmService.deactivate(service);
                        }
                        break;
                    default:
                }
                break;
            default:
        }
    }

}
