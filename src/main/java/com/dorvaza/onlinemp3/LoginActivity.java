/*
 * Shows a login form that checks the email and password on the device, then sends a "user_login"
 * request through LoadLogin. On success it stores the returned user id and token in
 * AppConstants.itemUser and in the session. onCreate wires the views and, when remember-me was
 * saved earlier, fills in the fields. The login button runs attemptLogin, which calls performLogin
 * only when every check passes. The "from" intent extra decides whether MainActivity is started
 * after a good login or this activity just finishes. Skip, sign-up and forgot-password open other
 * screens.
 */
package com.dorvaza.onlinemp3;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvaza.asynctask.LoadLogin;
import com.dorvaza.interfaces.LoginListener;
import com.dorvaza.items.ItemUser;

import cn.refactor.library.SmoothCheckBox;

import com.dorvaza.utils.AppConstants;
import com.dorvaza.utils.AppUtils;
import com.dorvaza.utils.SessionManager;

import in.djbollywood.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends AppCompatActivity {

    AppUtils appUtils;
    SessionManager sessionManager;
    Button loginButton, skipButton;
    TextView signupText, forgotPasswordText;
    EditText emailField, passwordField;
    /**
     * Replaced in onCreate by the "from" extra, so it can be null when no extra was passed; the
     * comparison in onEnd puts the literal first so null counts as not "app".
     */
    private String source = "";
    ProgressDialog progressDialog;
    SmoothCheckBox rememberMeCheckBox;
    LinearLayout checkboxLayout;

    public static boolean isValidEmail(String email) {
        return email.contains("@") && !email.contains(" ");
    }

    /**
     * A password of a single space passes here; the trailing-space check in attemptLogin catches
     * it.
     */
    private boolean isNotEmpty(String passw) {
        return passw.length() > 0;
    }

    /**
     * Clears old errors, then runs the password checks before the email checks. Each failing check
     * overwrites focusView, so when both fields are wrong the email field gets focus because its
     * checks run last.
     */
    private void attemptLogin() {
        boolean isError = false;
        View focusView = null;

        emailField.setError(null);
        passwordField.setError(null);

        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();

        if (!isNotEmpty(password)) {
            passwordField.setError(getString(R.string.error_password_sort));
            focusView = passwordField;
            isError = true;
        }

        // Reads the field again instead of using password. "abc " and a lone " " both fail here
        // even though they passed the empty check.
        if (passwordField.getText().toString().endsWith(" ")) {
            passwordField.setError(getString(R.string.pass_end_space));
            focusView = passwordField;
            isError = true;
        }

        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.cannot_empty));
            focusView = emailField;
            isError = true;
        } else if (!isValidEmail(email)) {
            emailField.setError(getString(R.string.error_invalid_email));
            focusView = emailField;
            isError = true;
        }

        // focusView is set on every path that sets isError, so it is non-null here.
        if (isError) {
            focusView.requestFocus();
        } else {
            performLogin();
        }
    }

    /**
     * Checks the network first, then builds the request with getApiRequest using method
     * "user_login" and the current email and password in their fixed argument positions. The
     * listener shows the progress dialog on start and dismisses it on end.
     */
    private void performLogin() {
        if (appUtils.isNetworkAvailable()) {
            new LoadLogin(new LoginListener() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onEnd(String message_code, String result, String message, String user_id, String access_token) {
                    progressDialog.dismiss();

                    // A message_code of "1" means the server answered. Within that, a result of
                    // "1" means the login was accepted, and any other result shows the server's
                    // own message. Any other message_code shows the generic server error.
                    if (message_code.equals("1")) {
                        if (result.equals("1")) {

                            // The email stored is the text in the field when the response arrives,
                            // not a value returned by the server.
                            AppConstants.itemUser = new ItemUser(
                                    user_id,
                                    access_token,
                                    emailField.getText().toString(),
                                    "");

                            // When checked, the user and password are saved so the next onCreate
                            // can fill the form. Otherwise the remember flag is cleared and the
                            // form starts empty.
                            if (rememberMeCheckBox.isChecked()) {
                                sessionManager.setLoginDetails(AppConstants.itemUser, rememberMeCheckBox.isChecked(), passwordField.getText().toString());
                            } else {
                                sessionManager.setRemember(false);
                            }

                            sessionManager.setLoggedIn(true);
                            AppConstants.isLogged = true;

                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();

                            // Any source other than "app", including null, starts MainActivity
                            // with CLEAR_TOP and SINGLE_TOP so an existing instance is reused and
                            // the screens above it are closed. In every success case this activity
                            // then finishes.
                            if (!"app".equals(source)) {
                                Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(mainIntent);
                            }
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                            Toast.makeText(LoginActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }, appUtils.getApiRequest(
                    "user_login", 0, "", "", "",
                    "", "", "", "",
                    "", "", emailField.getText().toString(), passwordField.getText().toString(), "",
                    "", "", "", null)).execute();
        } else {
            Toast.makeText(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used by skip; it opens MainActivity without setting any login state and closes this screen.
     */
    private void openMainActivity() {
        Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so its font settings apply to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // getStringExtra returns null when the caller passed no "from" extra.
        source = getIntent().getStringExtra("from");

        sessionManager = new SessionManager(this);

        appUtils = new AppUtils(this);
        appUtils.applyWindowStyle(getWindow());
        appUtils.applyWindowLayout(getWindow());

        // The dialog cannot be cancelled by the user, so it stays up until onEnd dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        checkboxLayout = findViewById(R.id.ll_checkbox);
        rememberMeCheckBox = findViewById(R.id.cb_rememberme);
        emailField = findViewById(R.id.et_login_email);
        passwordField = findViewById(R.id.et_login_password);
        loginButton = findViewById(R.id.button_login);
        skipButton = findViewById(R.id.button_skip);
        signupText = findViewById(R.id.tv_login_signup);
        forgotPasswordText = findViewById(R.id.tv_forgotpass);

        loginButton.setBackground(appUtils.getButtonDrawable(getResources().getColor(R.color.colorPrimary)));
        skipButton.setBackground(appUtils.getButtonDrawable(Color.WHITE));

        skipButton.setTextColor(getResources().getColor(R.color.colorPrimary));

        // Set custom font-style
        TextView top_textView = findViewById(R.id.tv);
        top_textView.setTypeface(top_textView.getTypeface(), Typeface.BOLD);
        forgotPasswordText.setTypeface(forgotPasswordText.getTypeface(), Typeface.BOLD);
        signupText.setTypeface(signupText.getTypeface(), Typeface.BOLD);
        loginButton.setTypeface(loginButton.getTypeface(), Typeface.BOLD);
        skipButton.setTypeface(skipButton.getTypeface(), Typeface.BOLD);

        // Fills in the stored email and password and ticks the box, so a saved login only needs a
        // tap on the login button.
        if (sessionManager.isRemember()) {
            emailField.setText(sessionManager.getEmail());
            passwordField.setText(sessionManager.getPassword());
            rememberMeCheckBox.setChecked(true);
        }

        // Tapping anywhere in the row toggles the checkbox, not just the box itself.
        checkboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rememberMeCheckBox.setChecked(!rememberMeCheckBox.isChecked());
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMainActivity();
            }
        });

        signupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                registerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(registerIntent);
            }
        });

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent forgotPasswordIntent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(forgotPasswordIntent);
            }
        });

        // Validation and the network call both start from here; nothing is sent until attemptLogin
        // finds no errors.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

    }

}
