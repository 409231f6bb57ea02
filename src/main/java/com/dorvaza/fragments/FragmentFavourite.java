/*
 * Shows the songs stored as favourites in SessionManager, with no server call.
 */
package com.dorvaza.fragments;

import com.dorvaza.utils.SessionManager;

public class FragmentFavourite extends FragmentAllSongs {

  @Override
  protected void loadSongs() {
    show(new SessionManager(getActivity()).getFavourites());
  }
}
