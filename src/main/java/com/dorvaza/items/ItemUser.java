/*
 * Immutable user record, held in AppConstants.itemUser while logged in and rebuilt by
 * SessionManager.getUser.
 */
package com.dorvaza.items;

public class ItemUser {

  public final String id, accessToken, email, name;

  public ItemUser(String id, String accessToken, String email, String name) {
    this.id = id;
    this.accessToken = accessToken;
    this.email = email;
    this.name = name;
  }
}
