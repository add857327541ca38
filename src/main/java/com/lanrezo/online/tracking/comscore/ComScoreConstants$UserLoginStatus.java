/*
 * Holds comScore label keys for a user's id and login state.
 */
package com.lanrezo.online.tracking.comscore;

public interface ComScoreConstants$UserLoginStatus {
    String KEY_USER_ID = "mo_user_id";
    String KEY_LOGGED_IN = "mo_logged_in";
}
