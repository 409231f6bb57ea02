/*
 * Hosts the navigation drawer and the fragment area on top of BaseActivity, using its
 * navigationView, slidingLayout, startupHandler and dialog fields. onCreate inflates the content
 * and syncs the login, profile and suggest menu items with the AppConstants flags. When online it
 * loads app info, which then runs DataLoader and startupHandler.startOnline; when offline it
 * starts offline mode directly. It then sends a Volley version check and shows the dashboard.
 * Drawer choices go through showFragment, which clears the back stack and then either replaces the
 * container with the dashboard or hides the first fragment and adds the new one on top. Back
 * presses close the drawer, the dialog, the expanded player panel and back-stack entries, in that
 * order, before asking to exit.
 */
package com.dorvaza.onlinemp3;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorvaza.asynctask.LoadAppInfo;
import com.dorvaza.fragments.FragmentAlbums;
import com.dorvaza.fragments.FragmentAllSongs;
import com.dorvaza.fragments.FragmentArtist;
import com.dorvaza.fragments.FragmentDashboard;
import com.dorvaza.fragments.FragmentDownloads;
import com.dorvaza.fragments.FragmentFavourite;
import com.dorvaza.fragments.FragmentMyPlaylist;
import com.dorvaza.fragments.FragmentPlaylist;
import com.dorvaza.fragments.FragmentUpdateDialog;
import com.dorvaza.interfaces.AppInfoListener;
import com.dorvaza.interfaces.LoaderListener;

import com.google.android.material.navigation.NavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.dorvaza.utils.AppConstants;
import com.dorvaza.utils.AppUtils;
import com.dorvaza.utils.DataLoader;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import in.djbollywood.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, EventListener {

    DataLoader dataLoader;
    AppUtils appUtils;
    FragmentManager fragmentManager;
    /**
     * These stay null until onCreate looks them up, which is why updateMenuItems tests
     * loginMenuItem first.
     */
    MenuItem loginMenuItem, profileMenuItem, suggestMenuItem;

    /**
     * Has three states. With the login feature off, suggest, login and profile are all hidden.
     * When logged in, profile is shown and the login item becomes logout. When logged out, profile
     * is hidden and the item reads login. It runs again in onResume so a login done in another
     * activity shows up here.
     */
    private void updateMenuItems() {

        if (loginMenuItem != null) {

            if (AppConstants.isLoginOn) {

                if (AppConstants.isLogged) {

                    profileMenuItem.setVisible(true);

                    loginMenuItem.setTitle(getResources().getString(R.string.logout));
                    loginMenuItem.setIcon(getResources().getDrawable(R.mipmap.logout));

                } else {

                    profileMenuItem.setVisible(false);

                    loginMenuItem.setTitle(getResources().getString(R.string.login));
                    loginMenuItem.setIcon(getResources().getDrawable(R.mipmap.login));
                }

            } else {

                suggestMenuItem.setVisible(false);
                loginMenuItem.setVisible(false);
                profileMenuItem.setVisible(false);
            }
        }
    }

    /**
     * Uses the themed builder from Lollipop on. Exit finishes the activity; cancel only closes the
     * dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder alertDialog;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new AlertDialog.Builder(this, R.style.ThemeDialog);
        } else {
            alertDialog = new AlertDialog.Builder(this);
        }
        alertDialog.setTitle(getString(R.string.exit));
        alertDialog.setMessage(getString(R.string.sure_exit));

        alertDialog.setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Removes letters and hyphens from versionName, so "1.2-beta" becomes "1.2". Returns "" if the
     * package lookup fails.
     */
    private String getAppVersion() {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version = version.replaceAll("[a-zA-Z]|-", "");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Sets the nav_home check by hand because this path does not go through
     * onNavigationItemSelected.
     */
    private void showDashboard() {
        // Home Fragment
        Fragment homeFragment = new FragmentDashboard();
        showFragment(homeFragment, getResources().getString(R.string.dashboard), fragmentManager);
        navigationView.setCheckedItem(R.id.nav_home);
    }

    /**
     * A result of "-1" is treated as unauthorised access and shows the server message in an error
     * dialog. Any other result loads the data and starts online mode.
     */
    public void loadData() {
        new LoadAppInfo(this, new AppInfoListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd(String message_code, String result, String message) {
                if (!result.equals("-1")) {
                    dataLoader.load();
                    startupHandler.startOnline();

                } else {
                    appUtils.showErrorDialog(getString(R.string.error_unauth_access), message);
                }
            }
        }).execute();
    }

    /**
     * popBackStack calls are queued, not run at once, one per existing entry. A non-dashboard
     * fragment is added over the hidden fragment at index 0 and put on the back stack under its
     * tag, so back returns to what was hidden. The dashboard replaces the container and is not
     * stacked. At least one fragment must already exist for the get(0) call, which showDashboard
     * in onCreate provides. The tag is also used as the action bar title.
     */
    public void showFragment(Fragment fragment, String tag, FragmentManager fragmentManager) {
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        if (!tag.equals(getString(R.string.dashboard))) {
            ft.hide(fragmentManager.getFragments().get(0));
            ft.add(R.id.fragment, fragment, tag);
            ft.addToBackStack(tag);
        } else {
            ft.replace(R.id.fragment, fragment, tag);
        }

        ft.commit();
        getSupportActionBar().setTitle(tag);
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /**
     * Uses a new request queue for each call and stops it after the response or the error.
     */
    public void checkVersion(final String data) {
        RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);

        StringRequest request = new StringRequest(Request.Method.POST, AppConstants.SERVER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        String result = "";
                        try {
                            result = new JSONObject(response).getString("version_check");

                            JSONObject jsonObject = new JSONObject(result);
                            String version_name = getAppVersion();
                            String newVersionCode = jsonObject.getString("version");
                            String forceUpdateExit = jsonObject.getString("forceUpdateExit");
                            String link = jsonObject.getString("link");
                            String image = jsonObject.getString("image");

                            // Any text difference counts, not just a newer version: local "1.2"
                            // against server "1.2.0" still opens the dialog.
                            if (!version_name.equals(newVersionCode)) {
                                FragmentUpdateDialog dialogFragment = new FragmentUpdateDialog();
                                Bundle bundle = new Bundle();
                                bundle.putString("link", link);
                                bundle.putString("image", image);
                                bundle.putString("forceUpdateExit", forceUpdateExit);
                                bundle.putString("versionName", newVersionCode);
                                dialogFragment.setArguments(bundle);
                                // The update dialog cannot be cancelled. commitAllowingStateLoss
                                // lets it be added even if the response arrives after the activity
                                // state was saved.
                                dialogFragment.setCancelable(false);
                                fragmentManager.beginTransaction().add(dialogFragment, "Story Overview").commitAllowingStateLoss();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("data", data);
                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Each branch either shows a fragment, tagged and titled with its menu string, or starts an
     * activity. Downloads opens only if storage permission is already held; otherwise
     * onRequestPermissionsResult opens it once permission is granted. The drawer is always closed
     * and true is returned so the item shows as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment;
        Intent intent;

        switch (item.getItemId()) {
            // menu item click for selected item
            case R.id.nav_home:
                // Home Fragment
                fragment = new FragmentDashboard();
                showFragment(fragment, getString(R.string.dashboard), fragmentManager);
                break;
            case R.id.nav_allsongs:
                fragment = new FragmentAllSongs();
                showFragment(fragment, getString(R.string.all_songs), fragmentManager);
                break;
            case R.id.nav_albums:
                fragment = new FragmentAlbums();
                showFragment(fragment, getString(R.string.albums), fragmentManager);
                break;
            case R.id.nav_artist:
                fragment = new FragmentArtist();
                showFragment(fragment, getString(R.string.artist), fragmentManager);
                break;
            case R.id.nav_myplaylist:
                fragment = new FragmentMyPlaylist();
                showFragment(fragment, getString(R.string.myplaylist), fragmentManager);
                break;
            case R.id.nav_playlist:
                fragment = new FragmentPlaylist();
                showFragment(fragment, getString(R.string.playlist), fragmentManager);
                break;
            case R.id.nav_favourite:
                fragment = new FragmentFavourite();
                showFragment(fragment, getString(R.string.favourite), fragmentManager);
                break;
            case R.id.nav_downloads:
                if (checkStoragePermission()) {
                    fragment = new FragmentDownloads();
                    showFragment(fragment, getString(R.string.downloads), fragmentManager);
                }
                break;
            case R.id.nav_profile:
                intent = new Intent(MainActivity.this, ProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_music_library:
                intent = new Intent(MainActivity.this, OfflineMusicActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_settings:
                intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_suggest:
                intent = new Intent(MainActivity.this, SuggestionActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_login:
                appUtils.clickLogin();
                break;
        }

        DrawerLayout d = findViewById(R.id.drawer_layout);
        d.closeDrawer(Gravity.START);

        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Without permission it returns false. From Marshmallow on it also asks for storage write and
     * phone state under request code 1; below that it returns false without asking.
     */
    @Override
    public Boolean checkStoragePermission() {
        int hasPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_PHONE_STATE}, 1);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * With one back-stack entry, index 0 is read: the first fragment in the manager's list. Its
     * tag becomes the title shown after super pops the entry, and the four home-like tags re-check
     * the home item.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(Gravity.START))
            drawer.closeDrawer(Gravity.START);
        else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else if (slidingLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (fragmentManager.getBackStackEntryCount() != 0) {
            Fragment currentFragment = fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount() - 1);
            String tag = currentFragment.getTag();

            if (tag.equals(getString(R.string.dashboard)) ||
                    tag.equals(getString(R.string.home)) ||
                    tag.equals(getString(R.string.categories)) ||
                    tag.equals(getString(R.string.latest))) {
                navigationView.setCheckedItem(R.id.nav_home);
            }

            getSupportActionBar().setTitle(tag);
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    /**
     * The views set up by BaseActivity must exist before content_main is inflated into
     * content_frame and the menu items are looked up. Offline mode runs the loader and the offline
     * start steps straight away, with no app-info request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout frameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.content_main, frameLayout);

        Menu menu = navigationView.getMenu();
        loginMenuItem = menu.findItem(R.id.nav_login);
        profileMenuItem = menu.findItem(R.id.nav_profile);
        suggestMenuItem = menu.findItem(R.id.nav_suggest);
        updateMenuItems();

        // Stays true while this activity lives; onDestroy sets it back to false.
        AppConstants.isAppOpen = true;

        appUtils = new AppUtils(this);
        appUtils.applyWindowStyle(getWindow());

        fragmentManager = getSupportFragmentManager();

        navigationView.setNavigationItemSelectedListener(MainActivity.this);

        dataLoader = new DataLoader(this, new LoaderListener() {
            @Override
            public void onLoaded() {

            }
        });

        if (appUtils.isNetworkAvailable()) {
            loadData();
        } else {
            dataLoader.load();
            startupHandler.startOffline();
            initOfflineMode();
            completeOfflineMode();
        }

        // The fixed string is sent as the "data" parameter whether or not the network is up; a
        // failed request only stops its queue.
        checkVersion("eyJzYWx0IjoiMzMzIiwic2lnbiI6IjMwOTU0N2Q2YjA3NDQyZmViYjYzZDEwMzVlZTcyNTQwIiwibWV0aG9kX25hbWUiOiJmb3JjZXVwZGF0ZSIsInBhY2thZ2VfbmFtZSI6ImNvbS52cGFwcHMub25saW5lbXAzIn0=");

        // Runs last so the container already holds a fragment before any drawer choice calls
        // showFragment.
        showDashboard();
    }

    @Override
    protected void onDestroy() {
        AppConstants.isAppOpen = false;
        // The player service is told to stop only when a player exists and is idle; playback that
        // is still running goes on after the activity is destroyed.
        if (PlayerService.player != null && !PlayerService.player.isPlaying()) {
            Intent serviceIntent = new Intent(getApplicationContext(), PlayerService.class);
            serviceIntent.setAction("action.ACTION_STOP");
            startService(serviceIntent);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        boolean result = true;
        if (requestCode == 1) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showFragment(new FragmentDownloads(), getString(R.string.downloads), fragmentManager);
            } else {
                result = false;
            }

            if (!result) {
                Toast.makeText(this, getResources().getString(R.string.err_cannot_use_features), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the menu before super.onResume so login changes made elsewhere appear when the
        // user returns.
        updateMenuItems();
        super.onResume();
    }
}
