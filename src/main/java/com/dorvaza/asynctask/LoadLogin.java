/*
 * Runs a login request and turns the JSON reply into LoginListener's five strings, calling onStart
 * before the request begins; the code is "1" whenever a success key exists, else "0".
 */
package com.dorvaza.asynctask;

import com.dorvaza.interfaces.LoginListener;

public class LoadLogin extends LoadApi {

  LoginListener listener;

  public LoadLogin(LoginListener listener, String data) {
    super(json -> listener.onEnd(json.has("success") ? "1" : "0", json.optString("success"), json.optString("msg"),
        json.optString("user_id"), json.optString("access_token")), data);
    this.listener = listener;
  }

  @Override
  protected void onPreExecute() {
    listener.onStart();
  }
}
