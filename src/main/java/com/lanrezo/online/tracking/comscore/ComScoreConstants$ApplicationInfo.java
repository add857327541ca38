/*
 * Holds the comScore label keys for the app's name and version.
 */
package com.lanrezo.online.tracking.comscore;

public interface ComScoreConstants$ApplicationInfo {
    String KEY_NAME = "mo_app_name";
    String KEY_VERSION = "mo_app_ver";
}
