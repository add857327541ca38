// Stand-in for the IAB Open Measurement SDK (Connatix partner build): why a view may cover the ad.
package com.iab.omid.library.connatix.adsession;

public enum FriendlyObstructionPurpose {
    CLOSE_AD,
    VIDEO_CONTROLS,
    OTHER,
    NOT_VISIBLE
}
