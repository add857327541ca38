// Stand-in for the Ogury SDK: starting is accepted; no ads are ever requested.
package com.ogury.sdk;

public final class Ogury {
    private Ogury() {
    }

    public static void start(OguryConfiguration configuration) {
    }
}
