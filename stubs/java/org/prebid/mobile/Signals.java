// Stand-in for the Prebid Mobile SDK: the OpenRTB signal values an ad unit declares.
package org.prebid.mobile;

public final class Signals {
    private Signals() {
    }

    public enum Api {
        MRAID_3,
        OMID_1
    }
}
