/*
 * Holds comScore keys for a link box: module id, position on page, referrer and link.
 */
package com.lanrezo.online.tracking.comscore;

public interface ComScoreConstants$LinkBoxes {
    String KEY_MODULE_ID = "mo_mod_id";
    String KEY_POSITION_ON_PAGE = "mo_mod_pos";
    /**
     * Uses the same key string as the UI page referrer, so both report into one label.
     */
    String KEY_PAGE_REFERRER = "mo_ref";
    String KEY_LINK = "mo_mod_link";
}
