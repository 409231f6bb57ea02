package com.dorvaza.fragments;

import com.dorvaza.items.ItemSong;
import com.dorvaza.utils.SessionManager;

import java.util.*;

public class FragmentFavourite extends FragmentAllSongs {

  @Override
  protected void loadSongs() {
    List<ItemSong> songs = new ArrayList<>();
    for (String favourite : new SessionManager(getActivity()).getFavourites()) {
      String[] song = favourite.split("\n");
      songs.add(new ItemSong(song[0], song[1], song[2]));
    }
    show(songs);
  }
}
