/*
 * Notified after DataLoader has restored any remembered login.
 */
package com.dorvaza.interfaces;

public interface LoaderListener {

  void onLoaded();
}
