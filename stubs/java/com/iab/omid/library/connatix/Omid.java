// Stand-in for the IAB Open Measurement SDK (Connatix partner build): activation is kept; nothing is measured.
package com.iab.omid.library.connatix;

import android.content.Context;

public final class Omid {
    private static boolean active;

    private Omid() {
    }

    public static synchronized boolean isActive() {
        return active;
    }

    public static synchronized void activate(Context context) {
        active = true;
    }
}
