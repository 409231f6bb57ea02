/*
 * Lists artists; tapping one opens a song list filtered by its artist_id.
 */
package com.dorvaza.fragments;

public class FragmentArtist extends FragmentAllSongs {

  @Override
  protected String method() {
    return "artists";
  }

  @Override
  protected String key() {
    return "artist_id";
  }
}
