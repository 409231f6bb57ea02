/*
 * Sends one encoded request to the server off the main thread and hands the parsed JSON reply to a
 * listener on the main thread.
 */
package com.dorvaza.asynctask;

import android.os.AsyncTask;

import com.dorvaza.interfaces.ApiListener;
import com.dorvaza.utils.AppConstants;

import org.json.JSONObject;

import java.net.*;
import java.util.Scanner;

public class LoadApi extends AsyncTask<Void, Void, JSONObject> {

  ApiListener listener;
  String data;

  public LoadApi(ApiListener listener, String data) {
    this.listener = listener;
    this.data = data;
  }

  @Override
  protected JSONObject doInBackground(Void... params) {
    try {
      URLConnection connection = new URL(AppConstants.SERVER_URL).openConnection();
      connection.setDoOutput(true);
      // The body is one form field named data, URL-encoded, so characters such as + and = in the
      // payload reach the server unchanged.
      connection.getOutputStream().write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes());
      // The \\A delimiter makes next() return the whole response stream as a single token.
      return new JSONObject(new Scanner(connection.getInputStream()).useDelimiter("\\A").next());
    } catch (Exception e) {
      // Any network, encoding or JSON failure yields an empty object, so listeners see no keys
      // instead of an exception.
      return new JSONObject();
    }
  }

  @Override
  protected void onPostExecute(JSONObject json) {
    listener.onEnd(json);
  }
}
