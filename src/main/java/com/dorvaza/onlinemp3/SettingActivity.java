/*
 * Shows a single switch bound to the remember flag in SessionManager. It starts from isRemember,
 * and each toggle writes straight back; DataLoader later reads that flag to decide whether to
 * restore the login.
 */
package com.dorvaza.onlinemp3;

import android.os.Bundle;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvaza.utils.SessionManager;

public class SettingActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SessionManager sessionManager = new SessionManager(this);
    Switch rememberSwitch = new Switch(this);
    rememberSwitch.setText("Remember me");
    rememberSwitch.setChecked(sessionManager.isRemember());
    rememberSwitch.setOnCheckedChangeListener((button, checked) -> sessionManager.setRemember(checked));
    setContentView(rememberSwitch);
  }
}
