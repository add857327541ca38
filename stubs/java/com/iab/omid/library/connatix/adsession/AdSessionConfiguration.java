// Stand-in for the IAB Open Measurement SDK (Connatix partner build): how a session is measured.
package com.iab.omid.library.connatix.adsession;

public final class AdSessionConfiguration {
    private AdSessionConfiguration() {
    }

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType,
                                                                      ImpressionType impressionType,
                                                                      Owner impressionOwner, Owner mediaEventsOwner,
                                                                      boolean isNativeImpressionOwner) {
        return new AdSessionConfiguration();
    }
}
