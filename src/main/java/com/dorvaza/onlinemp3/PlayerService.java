/*
 * Plays one stream through a static MediaPlayer that the activities also read, driven by PLAY,
 * TOGGLE and STOP actions.
 */
package com.dorvaza.onlinemp3;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.dorvaza.utils.AppConstants;

import java.io.IOException;

public class PlayerService extends Service {

  public static MediaPlayer player;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    String action = intent.getAction();
    // Every action except toggle releases the current player first, so a new PLAY never overlaps
    // the old stream and STOP frees it.
    if (player != null && !action.equals("action.ACTION_TOGGLE")) {
      player.release();
      player = null;
    }
    if (action.equals("action.ACTION_PLAY")) {
      player = new MediaPlayer();
      // Playback starts only once asynchronous preparation finishes.
      player.setOnPreparedListener(MediaPlayer::start);
      // When a track ends while the app is closed, the service stops itself.
      player.setOnCompletionListener(mp -> {
        if (!AppConstants.isAppOpen) {
          stopSelf();
        }
      });
      try {
        player.setDataSource(intent.getStringExtra("url"));
        player.prepareAsync();
      } catch (IOException e) {
        stopSelf();
      }
    } else if (action.equals("action.ACTION_STOP")) {
      stopSelf();
    } else if (player != null && player.isPlaying()) {
      player.pause();
    } else if (player != null) {
      player.start();
    }
    // The system does not restart the service after killing it.
    return START_NOT_STICKY;
  }
}
