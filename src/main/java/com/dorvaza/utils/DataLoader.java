/*
 * Restores a saved login into AppConstants only when both the logged_in and remember flags are
 * set, then notifies the listener in every case, so callers proceed either way.
 */
package com.dorvaza.utils;

import android.content.Context;

import com.dorvaza.interfaces.LoaderListener;

public class DataLoader {

  SessionManager sessionManager;
  LoaderListener listener;

  public DataLoader(Context context, LoaderListener listener) {
    sessionManager = new SessionManager(context);
    this.listener = listener;
  }

  public void load() {
    if (sessionManager.isLoggedIn() && sessionManager.isRemember()) {
      AppConstants.itemUser = sessionManager.getUser();
      AppConstants.isLogged = true;
    }
    listener.onLoaded();
  }
}
