/*
 * Lists albums; tapping one opens a song list filtered by its album_id.
 */
package com.dorvaza.fragments;

public class FragmentAlbums extends FragmentAllSongs {

  @Override
  protected String method() {
    return "albums";
  }

  @Override
  protected String key() {
    return "album_id";
  }
}
