/*
 * Holds comScore label keys for a subscription's type, its validity and whether it is new.
 */
package com.lanrezo.online.tracking.comscore;

public interface ComScoreConstants$Subscriptions {
    String KEY_TYPE = "mo_sub_type";
    String KEY_VALIDITY = "mo_sub_valid";
    String KEY_IS_NEW = "mo_sub_new";
}
