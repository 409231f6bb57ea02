/*
 * Shows a title and message form that posts the post_suggest method, adding user_id when someone
 * is logged in.
 */
package com.dorvaza.onlinemp3;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvaza.utils.AppUtils;

public class SuggestionActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new AppUtils(this).showForm("post_suggest", "title", "message");
  }
}
