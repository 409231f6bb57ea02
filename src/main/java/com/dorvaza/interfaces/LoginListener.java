/*
 * Login callbacks: onStart before the request, then the code, result, message, user id and token.
 */
package com.dorvaza.interfaces;

public interface LoginListener {

  void onStart();

  void onEnd(String message_code, String result, String message, String user_id, String access_token);
}
