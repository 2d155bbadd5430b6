/*
 * On any MediaPlayer error, stops and releases that player and clears the service's reference to
 * it.
 */
package com.melverel.forumtools.common.alarm;

import android.media.MediaPlayer;

import com.melverel.healthlibrary.client.Logger;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    final AlarmService service;

    PlayerErrorListener(AlarmService service) {
        this.service = service;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.debug("AlarmService", "playing audio err.");
        // Something went wrong in the player, release
        // the player.
        mp.stop();
        mp.release();
        AlarmService.clearPlayer(service);
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true;
    }

}
