/*
 * Collects helpers bound to one Context, chiefly request building and generic forms. Every request
 * is a map that encode turns into JSON, adding method_name and package_name, then Base64-encodes;
 * LoadApi posts that string. showForm builds one field per key, validates them on send and
 * finishes the activity when the reply's success is "1". Several helpers cast the context to
 * Activity, so they need an Activity context.
 */
package com.dorvaza.utils;

import android.app.Activity;
import android.content.*;
import android.graphics.drawable.GradientDrawable;
import android.net.*;
import android.text.TextUtils;
import android.util.Base64;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.dorvaza.asynctask.LoadApi;
import com.dorvaza.onlinemp3.LoginActivity;

import org.json.JSONObject;

import java.io.File;
import java.util.*;

import in.djbollywood.R;

public class AppUtils {

  Context context;

  public AppUtils(Context context) {
    this.context = context;
  }

  public boolean isNetworkAvailable() {
    NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    // A null active network counts as offline.
    return info != null && info.isConnected();
  }

  public void applyWindowStyle(Window window) {
    window.setStatusBarColor(context.getResources().getColor(R.color.colorPrimary));
  }

  public void applyWindowLayout(Window window) {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  public GradientDrawable getButtonDrawable(int color) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(color);
    drawable.setCornerRadius(48);
    return drawable;
  }

  /**
   * The dialog cannot be cancelled; OK is the only way out, and it finishes the activity.
   */
  public void showErrorDialog(String title, String message) {
    new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
      .setPositiveButton(android.R.string.ok, (dialog, which) -> ((Activity) context).finish()).show();
  }

  public void clickLogin() {
    // Logging out clears both the stored flag and the in-memory user before the login screen
    // opens.
    if (AppConstants.isLogged) {
      new SessionManager(context).setLoggedIn(false);
      AppConstants.isLogged = false;
      AppConstants.itemUser = null;
    }
    context.startActivity(new Intent(context, LoginActivity.class).putExtra("from", "app"));
  }

  public void showForm(String method, String... keys) {
    LinearLayout form = new LinearLayout(context);
    form.setOrientation(LinearLayout.VERTICAL);
    for (String key : keys) {
      EditText field = new EditText(context);
      field.setHint(key);
      // The key doubles as the view tag, which the send handler uses to find each field again.
      field.setTag(key);
      form.addView(field);
    }
    Button send = new Button(context);
    send.setText(R.string.send);
    form.addView(send);
    ((Activity) context).setContentView(form);
    send.setOnClickListener(v -> {
      Map<String, Object> request = new HashMap<>();
      boolean valid = true;
      for (String key : keys) {
        EditText field = form.findViewWithTag(key);
        String text = field.getText().toString();
        // Empty text takes priority over the email check, and 0 means valid; every field is
        // checked even after an earlier failure, so all errors show at once.
        int error = text.isEmpty() ? R.string.cannot_empty
          : key.equals("email") && !LoginActivity.isValidEmail(text) ? R.string.error_invalid_email : 0;
        // Passing null clears any error left from a previous attempt.
        field.setError(error == 0 ? null : context.getString(error));
        request.put(key, text);
        valid &= error == 0;
      }
      if (AppConstants.isLogged) {
        request.put("user_id", AppConstants.itemUser.id);
      }
      if (valid) {
        new LoadApi(json -> {
          Toast.makeText(context, json.has("msg") ? json.optString("msg") : context.getString(R.string.err_server), Toast.LENGTH_SHORT).show();
          // Only success "1" finishes the activity; otherwise the form stays open for correction.
          if (json.optString("success").equals("1")) {
            ((Activity) context).finish();
          }
        }, encode(method, request)).execute();
      }
    });
  }

  /**
   * Mutates the given map by adding method_name and package_name; NO_WRAP keeps the Base64 output
   * on one line.
   */
  String encode(String method, Map<String, Object> request) {
    request.put("method_name", method);
    request.put("package_name", context.getPackageName());
    return Base64.encodeToString(new JSONObject(request).toString().getBytes(), Base64.NO_WRAP);
  }

  public String getApiRequest(String method, int page, String deviceID, String songID, String userID, String albumID,
                String artistID, String playlistID, String searchText, String rate, String name, String email,
                String password, String phone, String title, String message, String type, File image) {
    // keys and values are parallel arrays of 15, matched by index. Empty or null values are left
    // out, while page is always sent. Example: method "songs", page 0 and userID "7" give {page:0,
    // user_id:"7", method_name:"songs", package_name:…}.
    String[] keys = "device_id song_id user_id album_id artist_id playlist_id search_text rate name email password phone title message type".split(" ");
    String[] values = {deviceID, songID, userID, albumID, artistID, playlistID, searchText, rate, name, email, password, phone, title, message, type};
    Map<String, Object> request = new HashMap<>();
    request.put("page", page);
    for (int i = 0; i < keys.length; i++) {
      if (!TextUtils.isEmpty(values[i])) {
        request.put(keys[i], values[i]);
      }
    }
    return encode(method, request);
  }
}
