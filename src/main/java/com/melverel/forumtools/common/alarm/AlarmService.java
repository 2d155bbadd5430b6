package com.melverel.forumtools.common.alarm;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.melverel.forumtools.R;
import com.melverel.forumtools.logic.content.AlarmRecord;
import com.melverel.healthlibrary.client.Logger;

import java.io.IOException;

/**
 * This service is used broadcast alarmkilled, play audio and vibrator after the
 * alarm is triggered
 */
public class AlarmService extends Service {


	/**
	 * Message 1 is posted 5000 ms after playback starts and removed in stopPlayback.
	 */
	AlarmHandler handler = new AlarmHandler(this);
	Alarm currentAlarm;
	private AudioManager audioManager = null;
	private long startTime;

	// vibrator pattern, pause 500ms, play 500 ms
	private static final long[] vibrate_pattern = { 500, 500 };
	// False when the alarm service is not being used. true when the alarm
	// service is making noise
	boolean playing = false;
	/**
	 * Only deactivate sets this to false.
	 */
	boolean active = true;

	private Vibrator vibrator;

	private AudioFocusListener focusListener;

	/**
	 * This is registered on the application context in onCreate and unregistered in onDestroy; the
	 * two must stay paired.
	 */
	private PhoneReceiver phoneReceiver = new PhoneReceiver(this);
	 MediaPlayer player;

	public void onCreate() {
		Logger.debug("AlarmService", "onCreate");

		this.focusListener = new AudioFocusListener(this);
		this.vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// The wake lock is held for the service's lifetime and released in onDestroy.
		AlarmWakeLock.acquire(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		this.getApplicationContext().registerReceiver(this.phoneReceiver,
				filter);
	}

	public void onDestroy() {
		Logger.debug("AlarmService", "onDestroy");
		this.stopPlayback();
		AlarmWakeLock.release();
		this.audioManager.abandonAudioFocus(this.focusListener);
		 this.getApplicationContext().unregisterReceiver(this.phoneReceiver);
		((TelephonyManager) this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE))
				.listen(this.phoneReceiver.listener, PhoneStateListener.LISTEN_NONE);
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Plays the alarm whose id is passed in the intent. An alarm that was
	 * started before is broadcast as killed first.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
	
		Logger.debug("AlarmService", "onStartCommand");

		// A sticky service restarted by the system gets a null intent; there is nothing to play,
		// so it stops.
		if (intent == null) {
			this.stopSelf();
			return Service.START_NOT_STICKY;
		}

		long alarmId = intent.getLongExtra("alarm_data", 0);
		Alarm alarm = AlarmRecord.findById(getApplicationContext(),
				alarmId);
		if (alarm == null) {
			this.stopSelf();
			return Service.START_NOT_STICKY;
		}
		// The previous alarm is broadcast as killed before the new one replaces it.
		if (this.currentAlarm != null) {
			this.broadcastAlarmKilled(this.currentAlarm);
		}

		this.startPlaying(alarm);
		this.currentAlarm = alarm;

		// START_STICKY lets the system restart the service, which then arrives with the null
		// intent handled above.
		return Service.START_STICKY;
	}

	/**
	 * Alarm sounds and vibration stops here and the AlarmService broadcasts
	 * that the alarm is done.
	 */
	final void stopPlayback() {
		// The done broadcast goes out only while playing, so repeated calls send it once. The
		// handler message is removed either way.
		if (playing) {
			playing = false;
			Intent broadcast = new Intent("cn.com.alarm.ALARM_DONE");
			sendBroadcast(broadcast);

			if (player != null) {
				player.stop();
				player.release();
				player = null;
			}
			vibrator.cancel();
		}
		handler.removeMessages(1);
	}

	/**
	 * Drops the service's player reference.
	 */
	static void clearPlayer(AlarmService service) {
		service.player = null;
	}

	private void broadcastAlarmKilled(Alarm alarm) {
		long delta = System.currentTimeMillis() - this.startTime;
		long minutes = Math.round(delta / (1000 * 60.0));
		Intent killedIntent = new Intent("alarm_killed");
		killedIntent.putExtra("alarm_data", alarm.getAlarmId());
		this.sendBroadcast(killedIntent);
	}

	static void sendAlarmKilled(AlarmService service, Alarm alarm) {
		service.broadcastAlarmKilled(alarm);
	}

	/**
	 * Broadcasts the current alarm as killed and stops the service.
	 */
	static void killCurrentAlarm(AlarmService service) {
		service.broadcastAlarmKilled(service.currentAlarm);
		service.stopSelf();
	}

	/**
	 * Plays the alert of the alarm, vibrates if the alarm asks for it and
	 * posts a delayed message to the handler.
	 */
	final void startPlaying(Alarm alarm) {
		// Focus is requested as a transient gain on the alarm stream before the previous playback
		// stops.
		this.audioManager.requestAudioFocus(this.focusListener,
				AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		// Stops any earlier sound so that only one player exists.
		stopPlayback();
		Logger.debug("AlarmService","alarm startPlay id = "
				+ (alarm != null ? alarm.alarmId: 0L)
				+" alert = "+(alarm != null ? alarm.alert: "null"));
		// A silent alarm plays no audio but still vibrates if asked and still posts the delayed
		// message.
		if (!alarm.silent) {
			// Play alarm alert audio unless the alarm is silent.
			Uri alert = alarm.alert;
			// Fall back on the default alarm sound if the alarm has no alert.
			if (alert == null) {
				alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
				Logger.debug("AlarmService","alarm default alert = " + alert.toString());
			}

			this.player = new MediaPlayer();
			this.player.setOnErrorListener(new PlayerErrorListener(this));

			try {
				this.player.setDataSource(this, alert);
				this.startPlayer(this.player);
			} catch (Exception exception) {
				// Use the fallback alert.
				try {
					// The player must be reset before reuse after a failed setDataSource. The
					// volume is 1/8, that is 0.125 of full.
					this.player.reset();
					float volumn = 1.0f / 8.0f;
					this.player.setVolume(volumn, volumn);
					Resources res = this.getResources();
					AssetFileDescriptor afd = res
							.openRawResourceFd(R.raw.alarm_default);
					if (afd != null) {
						this.player.setDataSource(afd.getFileDescriptor(),
								afd.getStartOffset(), afd.getLength());
						afd.close();
					}
					this.startPlayer(this.player);
				} catch (Exception ex) {
					// At this point we just don't play anything.
					Logger.debug("AlarmService","failed to startPlay audio.");
					ex.printStackTrace();
				}
			}

		}

		// Vibrate the alarm
		if (alarm.vibrate) {
			// Repeat index 0 loops the pattern: wait 500 ms, vibrate 500 ms, again until cancel.
			this.vibrator.vibrate(vibrate_pattern, 0);
		} else {
			this.vibrator.cancel();
		}
		Message message = this.handler.obtainMessage(1, alarm);
		this.handler.sendMessageDelayed(message, 5000);
		playing = true;
		// broadcastAlarmKilled measures elapsed time from this point.
		this.startTime = System.currentTimeMillis();
	}

	private void startPlayer(MediaPlayer p) throws IOException {
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// When the alarm stream volume is 0, the player is never prepared or started and no
		// exception is thrown, so the fallback is not tried.
		if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
			p.setAudioStreamType(AudioManager.STREAM_ALARM);
			p.setLooping(true);
			p.prepare();
			p.start();
		}

	}

	static void deactivate(AlarmService service) {
		service.active = false;
	}

	public static class PhoneReceiver extends BroadcastReceiver {

		final AlarmService service;
		/** The one call-state listener, registered again on each phone-state broadcast. */
		final CallStateListener listener = new CallStateListener(this);

		public PhoneReceiver(AlarmService service) {
			super();
			this.service = service;
		}

		public void onReceive(Context context, Intent intent) {
			Logger.debug("PhoneReceiver", "action = " + intent.getAction());
			// An outgoing call kills the current alarm and stops the service at once.
			if (intent.getAction().equals(
					Intent.ACTION_NEW_OUTGOING_CALL)) {
				Logger.debug("PhoneReceiver", "call out number = "
						+ intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
				AlarmService.killCurrentAlarm(service);
			} else {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Every other phone-state broadcast registers the same CallStateListener, which
				// onDestroy unregisters.
				tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
			}
		}

	}
}
