/*
 * Holds the comScore label key that reports the app's country setting.
 */
package com.lanrezo.online.tracking.comscore;

public interface ComScoreConstants$CountrySetting {
    String KEY_COUNTRY = "mo_app_country";
}
