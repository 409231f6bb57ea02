/*
 * Hosts the shared screen: a navigation menu, a sliding panel and a mini player with a title, play
 * button and favourite button. playSong stores the current song and asks PlayerService to play its
 * url; the play button then sends toggle commands and flips its own label. StartupHandler enables
 * or disables the online menu group. initOfflineMode must run before completeOfflineMode, because
 * the latter shows the dialog that the former builds.
 */
package com.dorvaza.onlinemp3;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.*;

import androidx.appcompat.app.*;
import androidx.core.content.ContextCompat;

import com.dorvaza.items.ItemSong;
import com.dorvaza.utils.SessionManager;
import com.google.android.material.navigation.NavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import in.djbollywood.R;

public class BaseActivity extends AppCompatActivity {

  NavigationView navigationView;
  SlidingUpPanelLayout slidingLayout;
  Dialog dialog;
  StartupHandler startupHandler = new StartupHandler();
  TextView songTitle;
  Button playButton;
  /**
   * Current song; null until playSong runs, which keeps both the play and favourite buttons inert.
   */
  ItemSong song;

  class StartupHandler {

    void startOnline() {
      navigationView.getMenu().setGroupEnabled(R.id.group_online, true);
    }

    void startOffline() {
      navigationView.getMenu().setGroupEnabled(R.id.group_online, false);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_base);
    navigationView = findViewById(R.id.nav_view);
    slidingLayout = findViewById(R.id.sliding_layout);
    songTitle = findViewById(R.id.tv_song_title);
    playButton = findViewById(R.id.button_play);

    playButton.setOnClickListener(v -> {
      if (song != null) {
        // The label is chosen from the state before the toggle: a player that is playing now is
        // about to pause, so the button offers Play.
        playButton.setText(PlayerService.player != null && PlayerService.player.isPlaying() ? R.string.play : R.string.pause);
        startService(new Intent(this, PlayerService.class).setAction("action.ACTION_TOGGLE"));
      }
    });
    findViewById(R.id.button_fav).setOnClickListener(v -> {
      if (song != null) {
        // toggleFavourite returns true when the song was added and false when it was removed.
        boolean added = new SessionManager(this).toggleFavourite(song);
        Toast.makeText(this, added ? R.string.fav_added : R.string.fav_removed, Toast.LENGTH_SHORT).show();
      }
    });
  }

  public Boolean checkStoragePermission() {
    return ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
  }

  public void playSong(ItemSong song) {
    this.song = song;
    songTitle.setText(song.title);
    playButton.setText(R.string.pause);
    startService(new Intent(this, PlayerService.class).setAction("action.ACTION_PLAY").putExtra("url", song.url));
  }

  void initOfflineMode() {
    dialog = new AlertDialog.Builder(this).setMessage(R.string.offline).setPositiveButton(R.string.music_library,
        (d, which) -> startActivity(new Intent(this, OfflineMusicActivity.class))).create();
  }

  void completeOfflineMode() {
    dialog.show();
  }
}
