/*
 * Holds the comScore label key that records a step within a funnel.
 */
package com.lanrezo.online.tracking.comscore;

public interface ComScoreConstants$Funnels {
    String KEY_STEP = "mo_fnl_step";
}
