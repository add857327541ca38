/*
 * Holds comScore label keys for an image's title and id.
 */
package com.lanrezo.online.tracking.comscore;

public interface ComScoreConstants$Images {
    String KEY_TITLE = "mo_img_title";
    String KEY_ID = "mo_img_id";
}
