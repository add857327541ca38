/*
 * Holds the comScore platform label key and its value for mobile.
 */
package com.lanrezo.online.tracking.comscore;

public interface ComScoreConstants$Platform {
    String VALUE_MOBILE = "mo";
    String KEY = "mo_vs_pl";
}
