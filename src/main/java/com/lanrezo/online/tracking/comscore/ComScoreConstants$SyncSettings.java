/*
 * Holds comScore label keys for sync settings: 3G, Wi-Fi, teams and channels.
 */
package com.lanrezo.online.tracking.comscore;

public interface ComScoreConstants$SyncSettings {
    String KEY_3G = "mo_sync_3g";
    String KEY_WIFI = "mo_sync_wifi";
    String KEY_SYNC_TEAMS = "mo_sync_team";
    String KEY_SYNC_CHANNELS = "mo_sync_chan";
}
