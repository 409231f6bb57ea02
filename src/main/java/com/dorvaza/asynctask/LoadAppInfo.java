package com.dorvaza.asynctask;

import android.content.Context;

import com.dorvaza.interfaces.AppInfoListener;
import com.dorvaza.utils.AppUtils2;

public class LoadAppInfo extends LoadApi {

  public LoadAppInfo(Context context, AppInfoListener listener) {
    super(json -> listener.onEnd(json.has("success") ? "1" : "0", json.optString("success"), json.optString("msg")),
        new AppUtils2(context).getApiRequest("app_details", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
  }
}
