package com.melverel.forumtools.common.alarm;

import android.media.AudioManager;

/**
 * Forwards focus changes to the service handler as what 2 with the change in arg1, so they are
 * handled on the handler's thread and not in the callback. The code must match AlarmHandler.
 */
final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final AlarmService service;

    AudioFocusListener(AlarmService service) {
        this.service = service;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Send the focuschange event for processing in the service
        // thread.
        service.handler.obtainMessage(2, focusChange, 0).sendToTarget();
    }

}
