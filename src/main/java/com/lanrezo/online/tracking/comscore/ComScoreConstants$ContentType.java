/*
 * Holds the comScore label key under which a content type is reported.
 */
package com.lanrezo.online.tracking.comscore;

public interface ComScoreConstants$ContentType {
    String KEY = "mo_vs_ct";
}
