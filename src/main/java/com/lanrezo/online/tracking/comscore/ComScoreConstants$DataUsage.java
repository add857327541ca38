/*
 * Holds comScore keys for total and per-session data usage over Wi-Fi and 3G.
 */
package com.lanrezo.online.tracking.comscore;

public interface ComScoreConstants$DataUsage {
    String KEY_TOT_WIFI = "mo_dut_wifi";
    String KEY_TOT_3G = "mo_dut_3g";
    String KEY_SESSION_WIFI = "mo_dus_wifi";
    String KEY_SESSION_3G = "mo_dus_3g";
}
