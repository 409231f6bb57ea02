/*
 * Lists public playlists; tapping one opens a song list filtered by its playlist_id.
 */
package com.dorvaza.fragments;

public class FragmentPlaylist extends FragmentAllSongs {

  @Override
  protected String method() {
    return "playlists";
  }

  @Override
  protected String key() {
    return "playlist_id";
  }
}
