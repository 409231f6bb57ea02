/*
 * Callbacks for app info loading: a start notice, then the code, result and message.
 */
package com.dorvaza.interfaces;

public interface AppInfoListener {

  void onStart();

  void onEnd(String message_code, String result, String message);
}
