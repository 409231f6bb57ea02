/*
 * Lists local audio files instead of calling the server: the Music folder when hosted by
 * OfflineMusicActivity, otherwise the Downloads folder.
 */
package com.dorvaza.fragments;

import android.os.Environment;

import com.dorvaza.items.ItemSong;
import com.dorvaza.onlinemp3.OfflineMusicActivity;

import java.io.File;
import java.util.*;

public class FragmentDownloads extends FragmentAllSongs {

  @Override
  protected void loadSongs() {
    String folder = getActivity() instanceof OfflineMusicActivity ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_DOWNLOADS;
    List<ItemSong> songs = new ArrayList<>();
    File[] files = Environment.getExternalStoragePublicDirectory(folder).listFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      // Only names ending in mp3, m4a, ogg or wav are kept, so b.txt is skipped; the file name
      // serves as both id and title, and the path as url.
      if (files[i].getName().matches(".+\\.(mp3|m4a|ogg|wav)")) {
        songs.add(new ItemSong(files[i].getName(), files[i].getName(), files[i].getPath()));
      }
    }
    show(songs);
  }
}
