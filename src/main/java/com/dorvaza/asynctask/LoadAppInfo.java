/*
 * Requests app_details and maps the reply to the three-string AppInfoListener callback: code "1"
 * when a success key is present, else "0", plus the success and msg values.
 */
package com.dorvaza.asynctask;

import android.content.Context;

import com.dorvaza.interfaces.AppInfoListener;
import com.dorvaza.utils.AppUtils;

public class LoadAppInfo extends LoadApi {

  public LoadAppInfo(Context context, AppInfoListener listener) {
    super(json -> listener.onEnd(json.has("success") ? "1" : "0", json.optString("success"), json.optString("msg")),
        new AppUtils(context).getApiRequest("app_details", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
  }
}
