/*
 * Shows a server-loaded list of songs, or of groups such as albums, and handles taps on it.
 * Subclasses choose the API method through method() and the argument key through key(). A null key
 * means rows are songs that play on tap; otherwise a tap opens a new instance of this class
 * filtered by that row's id. Loading starts once the view exists.
 */
package com.dorvaza.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.ListFragment;

import com.dorvaza.asynctask.LoadApi;
import com.dorvaza.items.ItemSong;
import com.dorvaza.onlinemp3.*;
import com.dorvaza.utils.*;

import org.json.*;

import java.util.*;

public class FragmentAllSongs extends ListFragment {

  protected String method() {
    return "songs";
  }

  protected String key() {
    return null;
  }

  protected void loadSongs() {
    // Missing arguments act as an empty bundle, so the filter ids below are null and getApiRequest
    // leaves them out of the request.
    Bundle args = getArguments() == null ? new Bundle() : getArguments();
    new LoadApi(json -> {
      JSONArray items = json.optJSONArray("items");
      List<ItemSong> songs = new ArrayList<>();
      // A reply without an items array yields an empty list rather than an error.
      for (int i = 0; items != null && i < items.length(); i++) {
        JSONObject item = items.optJSONObject(i);
        songs.add(new ItemSong(item.optString("id"), item.optString("name"), item.optString("url")));
      }
      // The reply arrives asynchronously; once the fragment is detached, show() is skipped so
      // requireContext() does not throw.
      if (isAdded()) {
        show(songs);
      }
    }, new AppUtils(getActivity()).getApiRequest(method(), 0, "", "", AppConstants.isLogged ? AppConstants.itemUser.id : "", args.getString("album_id"),
        args.getString("artist_id"), args.getString("playlist_id"), "", "", "", "", "", "", "", "", "", null)).execute();
  }

  protected void show(List<ItemSong> songs) {
    setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, songs));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    loadSongs();
  }

  @Override
  public void onListItemClick(ListView listView, View view, int position, long id) {
    ItemSong item = (ItemSong) listView.getItemAtPosition(position);
    if (key() == null) {
      ((BaseActivity) requireActivity()).playSong(item);
    } else {
      Bundle args = new Bundle();
      args.putString(key(), item.id);
      FragmentAllSongs songs = new FragmentAllSongs();
      songs.setArguments(args);
      ((MainActivity) requireActivity()).showFragment(songs, item.title, requireFragmentManager());
    }
  }
}
