/*
 * Shows the logged-in user's name, email and phone on separate lines in one text view.
 * AppConstants.itemUser must be set before this opens; a reply without a name key shows the server
 * error text instead.
 */
package com.dorvaza.onlinemp3;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvaza.asynctask.LoadApi;
import com.dorvaza.utils.*;

import in.djbollywood.R;

public class ProfileActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView profileText = new TextView(this);
    setContentView(profileText);
    new LoadApi(json -> profileText.setText(json.has("name") ? json.optString("name") + "\n" + json.optString("email") + "\n"
      + json.optString("phone") : getString(R.string.err_server)),
      new AppUtils(this).getApiRequest("user_profile", 0, "", "", AppConstants.itemUser.id, "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
  }
}
