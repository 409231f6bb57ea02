/*
 * Receives the parsed server reply, or an empty object when the request failed.
 */
package com.dorvaza.interfaces;

import org.json.JSONObject;

public interface ApiListener {

  void onEnd(JSONObject json);
}
