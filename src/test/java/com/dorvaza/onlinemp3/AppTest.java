/*
 * Robolectric tests that drive the app end to end against a test API server whose url replaces
 * SERVER_URL before each test. Helpers fill form fields by tag, click, and wait by idling the main
 * looper while background requests finish. Several results are folded into one string, so a single
 * assertEquals checks several facts.
 */
package com.dorvaza.onlinemp3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.net.ConnectivityManager;
import android.os.*;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.*;

import api.MusicApiServer;
import com.dorvaza.items.ItemUser;
import com.dorvaza.utils.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.*;
import java.time.Duration;
import java.util.function.Supplier;

import in.djbollywood.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

  /**
   * A fresh server is created for each test; startDialogs edits its data map to change replies.
   */
  MusicApiServer server;

  @Before
  public void setUp() throws Exception {
    server = new MusicApiServer();
    AppConstants.SERVER_URL = server.url();
    // Reset because AppConstants is static, and an earlier test may have left a user logged in.
    AppConstants.isLogged = false;
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /**
   * Polls up to 100 times, idling the main looper 50 ms and sleeping 20 ms each round, so
   * AsyncTask results from a real thread can post back; returns the last value, which may be null.
   */
  static Object waitFor(Supplier<Object> value) throws InterruptedException {
    for (int i = 0; i < 100 && value.get() == null; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(20);
    }
    return value.get();
  }

  /**
   * texts holds tag and text pairs; when no view is given, the form's last child, its send button,
   * is clicked. Returns the latest toast and whether the activity is finishing, for example "Thank
   * you true".
   */
  static String tap(Activity activity, View view, String... texts) throws InterruptedException {
    ViewGroup form = (ViewGroup) content(activity);
    for (int i = 0; i < texts.length; i += 2) {
      ((TextView) form.findViewWithTag(texts[i])).setText(texts[i + 1]);
    }
    ShadowToast.reset();
    (view != null ? view : form.getChildAt(form.getChildCount() - 1)).performClick();
    return waitFor(ShadowToast::getTextOfLatestToast) + " " + activity.isFinishing();
  }

  static View content(Activity activity) {
    // The first child of the content frame is the view passed to setContentView.
    return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
  }

  static <T extends Activity> T open(Class<T> type) {
    return Robolectric.buildActivity(type).setup().get();
  }

  static String started(Activity activity) {
    return shadowOf(activity).getNextStartedActivity().toString();
  }

  /**
   * An item of 0 stays on the current list; otherwise that menu item is selected first. The
   * fragment is looked up with the action bar title as its tag, and its first row is clicked, so a
   * group list opens its songs and a song list starts playback.
   */
  static String rows(BaseActivity activity, int item) throws InterruptedException {
    if (item != 0) {
      ((MainActivity) activity).onNavigationItemSelected(activity.navigationView.getMenu().findItem(item));
    }
    String title = activity.getSupportActionBar().getTitle().toString();
    ListFragment list = (ListFragment) waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(title));
    waitFor(list::getListAdapter);
    list.getListView().performItemClick(null, 0, 0);
    return title + ":" + shadowOf(list.getListView()).innerText() + ",";
  }

  /**
   * Clicks the positive button, runs the resulting main-thread work and returns the dialog's title
   * text.
   */
  static String press(Object dialog) {
    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return ((TextView) ((AlertDialog) dialog).findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
  }

  static Intent service() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
  }

  @Test
  public void start() throws Exception {
    // Renders the login screen to target/start.png and prints its text, as a visual check with no
    // assertions.
    View screen = open(LoginActivity.class).getWindow().getDecorView();
    System.out.println(shadowOf(screen).innerText());
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/start.png"));
  }

  @Test
  public void loginScreen() throws Exception {
    LoginActivity activity = open(LoginActivity.class);
    // Ticks remember me before logging in, so the reopened screen is expected to prefill the
    // password and check the box.
    activity.checkboxLayout.performClick();
    assertEquals("Welcome Asha true", tap(activity, activity.loginButton, "email", "asha@example.com", "password", "secret1"));
    assertTrue(started(activity).contains("MainActivity") && AppConstants.isLogged);
    activity = open(LoginActivity.class);
    assertEquals("secret1 true", activity.passwordField.getText() + " " + activity.rememberMeCheckBox.isChecked());
    assertEquals("Registered true", tap(open(RegisterActivity.class), null, "name", "Neha", "email", "n@a.b", "password", "p", "phone", "5"));
  }

  @Test
  public void mainScreen() throws Exception {
    // Creates a song and a non-audio file in Downloads and a song in Music, to check both the
    // extension filter and the folder choice.
    for (String file : new String[]{"Download/a.mp3", "Download/b.txt", "Music/c.ogg"}) {
      Environment.getExternalStoragePublicDirectory(file.split("/")[0]).mkdirs();
      new File(Environment.getExternalStoragePublicDirectory(""), file).createNewFile();
    }
    SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
    // A remembered, logged-in session lets startup restore the user.
    session.setLoginDetails(new ItemUser("1", "", "asha@example.com", ""), true, "secret1");
    session.setLoggedIn(true);
    MainActivity activity = open(MainActivity.class);
    assertEquals("Dashboard:City Rain Raga,", rows(activity, 0));
    Intent play = service();
    // Registers a 9000 ms track with no preparation delay for the played url, so the shadow
    // MediaPlayer can prepare it.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(play.getStringExtra("url")), new ShadowMediaPlayer.MediaInfo(9000, 0));
    // The service is built directly and fed the captured intents, because startService only
    // records them here.
    PlayerService player = Robolectric.buildService(PlayerService.class).create().get();
    player.onStartCommand(play, 0, 1);
    waitFor(() -> PlayerService.player.isPlaying() ? true : null);
    activity.playButton.performClick();
    // The play button's toggle intent is replayed into the service, which pauses the player.
    player.onStartCommand(service(), 0, 2);
    assertEquals("City Play false", activity.songTitle.getText() + " " + activity.playButton.getText() + " " + PlayerService.player.isPlaying());
    // Destroying a second MainActivity is expected to send ACTION_STOP to the service.
    Robolectric.buildActivity(MainActivity.class).setup().destroy();
    assertEquals("action.ACTION_STOP", service().getAction());
    assertEquals("Added to favourites false", tap(activity, activity.findViewById(R.id.button_fav)));
    activity.onResume();
    assertEquals("Logout true", activity.loginMenuItem.getTitle() + " " + activity.navigationView.getMenu().findItem(R.id.nav_albums).isEnabled());
    activity.onRequestPermissionsResult(1, null, new int[]{0});
    // Walks every list in turn: each rows call either selects a menu item or, with 0, uses the
    // list just opened by the previous row click, and appends its title and rows.
    assertEquals("Downloads:a.mp3,Music library:c.ogg,Favourites:City,All songs:Raga Rain City,Albums:Seasons Roads,Seasons:Raga Rain,"
      + "Artists:Meera Kabir,Meera:Raga City,Playlists:Calm Wet,Calm:Raga,My playlists:Drive Night,Drive:City,", rows(activity, 0)
      + rows(open(OfflineMusicActivity.class), 0) + rows(activity, R.id.nav_favourite) + rows(activity, R.id.nav_allsongs)
      + rows(activity, R.id.nav_albums) + rows(activity, 0) + rows(activity, R.id.nav_artist) + rows(activity, 0)
      + rows(activity, R.id.nav_playlist) + rows(activity, 0) + rows(activity, R.id.nav_myplaylist) + rows(activity, 0));
    activity.onBackPressed();
    assertEquals("Dashboard", activity.getSupportActionBar().getTitle());
    // Selecting the login item while logged in is expected to log out and open the login screen,
    // where the stored details allow an empty-field login.
    activity.onNavigationItemSelected(activity.loginMenuItem);
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    assertEquals("Welcome Asha true false", tap(login, login.loginButton) + " " + (shadowOf(login).getNextStartedActivity() != null));
  }

  @Test
  public void startDialogs() throws Exception {
    // A higher server version is expected to trigger the update dialog.
    server.data.getJSONObject("version_check").put("version", "2.0");
    // The dialog is awaited while the activity is stopped, and the activity is resumed before the
    // dialog is pressed.
    ActivityController<MainActivity> stopped = Robolectric.buildActivity(MainActivity.class).create().start().resume().pause().stop();
    DialogFragment update = (DialogFragment) waitFor(() -> stopped.get().fragmentManager.findFragmentByTag("Story Overview"));
    MainActivity activity = stopped.start().resume().get();
    assertEquals("Version 2.0 is available", press(update.getDialog()));
    assertTrue(started(activity).contains("VIEW"));
    // A mismatched package name is expected to give an unauthorized dialog that finishes the
    // activity.
    server.data.put("package_name", "other.app").getJSONObject("version_check").put("version", "1.0");
    MainActivity unknown = open(MainActivity.class);
    assertEquals("Unauthorized access true", press(waitFor(ShadowDialog::getLatestDialog)) + " " + unknown.isFinishing());
    // With no active network the next start goes offline: its dialog leads to OfflineMusicActivity
    // and the online menu group is disabled.
    shadowOf(unknown.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    MainActivity offline = open(MainActivity.class);
    press(offline.dialog);
    assertTrue(started(offline).contains("OfflineMusicActivity") && !offline.navigationView.getMenu().findItem(R.id.nav_albums).isEnabled());
  }

  @Test
  public void accountScreens() throws Exception {
    // ProfileActivity reads AppConstants.itemUser.id, so a user must exist before it opens.
    AppConstants.itemUser = new ItemUser("1", "", "", "");
    TextView profile = (TextView) content(open(ProfileActivity.class));
    assertEquals("Asha\nasha@example.com\n5550101", waitFor(() -> profile.length() > 0 ? profile.getText().toString() : null));
    // An unknown email gets the server's message, and the form stays open.
    assertEquals("Unknown email false", tap(open(ForgotPasswordActivity.class), null, "email", "no@a.b"));
    assertEquals("Thank you true", tap(open(SuggestionActivity.class), null, "title", "Hi", "message", "More songs"));
    SessionManager session = new SessionManager(profile.getContext());
    session.setRemember(true);
    // Clicking the switch flips remember from true to false and writes the change through.
    content(open(SettingActivity.class)).performClick();
    assertFalse(session.isRemember());
  }
}
