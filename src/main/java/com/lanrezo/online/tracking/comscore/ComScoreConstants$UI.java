/*
 * Holds comScore label keys for UI interactions: the page referrer, a button's name and type, and
 * a gesture's name and direction.
 */
package com.lanrezo.online.tracking.comscore;

public interface ComScoreConstants$UI {
    String KEY_PAGE_REFERRER = "mo_ref";
    String KEY_BUTTON_NAME = "mo_but_name";
    String KEY_BUTTON_TYPE = "mo_but_type";
    String KEY_GESTURE_NAME = "mo_ges_name";
    String KEY_GESTURE_DIRECTION = "mo_ges_dir";
}
