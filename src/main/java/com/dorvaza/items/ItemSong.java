/*
 * Immutable song record; toString returns the title, so ArrayAdapter rows display it.
 */
package com.dorvaza.items;

public class ItemSong {

  public final String id, title, url;

  public ItemSong(String id, String title, String url) {
    this.id = id;
    this.title = title;
    this.url = url;
  }

  @Override
  public String toString() {
    return title;
  }
}
