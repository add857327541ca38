/*
 * Holds comScore label keys that name and identify a comment thread.
 */
package com.lanrezo.online.tracking.comscore;

public interface ComScoreConstants$Comments {
    String KEY_THREAD_TITLE = "mo_com_name";
    String KEY_THREAD_ID = "mo_com_id";
}
