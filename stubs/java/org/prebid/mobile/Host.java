// Stand-in for the Prebid Mobile SDK: the Prebid server an auction would go to.
package org.prebid.mobile;

public final class Host {
    private Host() {
    }

    public static Host createCustomHost(String url) {
        return new Host();
    }
}
