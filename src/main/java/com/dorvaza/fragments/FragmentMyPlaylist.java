/*
 * Lists the user's own playlists and opens one by playlist_id; when nobody is logged in it shows a
 * toast and loads nothing.
 */
package com.dorvaza.fragments;

import android.widget.Toast;

import com.dorvaza.utils.AppConstants;

import in.djbollywood.R;

public class FragmentMyPlaylist extends FragmentAllSongs {

  @Override
  protected String method() {
    return "user_playlists";
  }

  @Override
  protected String key() {
    return "playlist_id";
  }

  @Override
  protected void loadSongs() {
    if (AppConstants.isLogged) {
      super.loadSongs();
    } else {
      Toast.makeText(getActivity(), R.string.login_needed, Toast.LENGTH_SHORT).show();
    }
  }
}
