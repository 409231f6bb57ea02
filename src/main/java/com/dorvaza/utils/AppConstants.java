/*
 * Process-wide mutable state: the server endpoint, the current user, and the login and app-open
 * flags.
 */
package com.dorvaza.utils;

import com.dorvaza.items.ItemUser;

public class AppConstants {

  public static String SERVER_URL = "https://music-api.example/api.php";
  public static ItemUser itemUser;
  public static boolean isLogged, isAppOpen;
  public static boolean isLoginOn = true;
}
