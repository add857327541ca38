// Stand-in for the IAB Open Measurement SDK (Connatix partner build): the party that integrates the SDK.
package com.iab.omid.library.connatix.adsession;

public final class Partner {
    private Partner() {
    }

    public static Partner createPartner(String name, String version) {
        return new Partner();
    }
}
