/*
 * Shows the latest songs; tapping one plays it, because key() stays null.
 */
package com.dorvaza.fragments;

public class FragmentDashboard extends FragmentAllSongs {

  @Override
  protected String method() {
    return "latest";
  }
}
