/*
 * Runs the base screen with the downloaded-files list, tagged with the Music library title;
 * FragmentDownloads reads the Music folder when hosted here.
 */
package com.dorvaza.onlinemp3;

import android.os.Bundle;

import com.dorvaza.fragments.FragmentDownloads;

import in.djbollywood.R;

public class OfflineMusicActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new FragmentDownloads(), getString(R.string.music_library)).commit();
  }
}
