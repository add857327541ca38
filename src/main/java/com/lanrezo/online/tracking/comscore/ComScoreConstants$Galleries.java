/*
 * Holds comScore label keys for a gallery's title and id.
 */
package com.lanrezo.online.tracking.comscore;

public interface ComScoreConstants$Galleries {
    String KEY_TITLE = "mo_gallery_title";
    String KEY_ID = "mo_gallery_id";
}
