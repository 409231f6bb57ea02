/*
 * Wraps the private "session" SharedPreferences: login details, the remember and logged_in flags,
 * and favourites kept as a string set.
 */
package com.dorvaza.utils;

import android.content.*;

import com.dorvaza.items.*;

import java.util.*;

public class SessionManager {

  SharedPreferences prefs;

  public SessionManager(Context context) {
    prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
  }

  public void setLoginDetails(ItemUser user, Boolean remember, String password) {
    // Only id, email, password and remember are written, so getUser returns a user with an empty
    // name and token.
    prefs.edit().putString("id", user.id).putString("email", user.email)
        .putString("password", password).putBoolean("remember", remember).apply();
  }

  public void setRemember(boolean remember) {
    prefs.edit().putBoolean("remember", remember).apply();
  }

  public boolean isRemember() {
    return prefs.getBoolean("remember", false);
  }

  public void setLoggedIn(boolean loggedIn) {
    prefs.edit().putBoolean("logged_in", loggedIn).apply();
  }

  public boolean isLoggedIn() {
    return prefs.getBoolean("logged_in", false);
  }

  public String getEmail() {
    return prefs.getString("email", "");
  }

  public String getPassword() {
    return prefs.getString("password", "");
  }

  public ItemUser getUser() {
    return new ItemUser(prefs.getString("id", ""), "", getEmail(), "");
  }

  public List<ItemSong> getFavourites() {
    List<ItemSong> songs = new ArrayList<>();
    for (String favourite : prefs.getStringSet("favourites", new HashSet<>())) {
      // Each entry is id, title and url joined by newlines, as toggleFavourite writes it; set
      // order is undefined, so list order may vary.
      String[] song = favourite.split("\n");
      songs.add(new ItemSong(song[0], song[1], song[2]));
    }
    return songs;
  }

  public boolean toggleFavourite(ItemSong song) {
    // The stored set is copied before editing, because the set returned by getStringSet must not
    // be modified.
    Set<String> favourites = new HashSet<>(prefs.getStringSet("favourites", new HashSet<>()));
    String favourite = song.id + "\n" + song.title + "\n" + song.url;
    // For a new song add succeeds, giving true; for an existing one add fails and remove succeeds,
    // and the negation gives false.
    boolean added = favourites.add(favourite) || !favourites.remove(favourite);
    prefs.edit().putStringSet("favourites", favourites).apply();
    return added;
  }
}
