// Stand-in for Amazon Publisher Services (APS): the bids of a filled request (none is ever filled here).
package com.amazon.device.ads;

import java.util.Map;

public abstract class DTBAdResponse {
    public abstract int getAdCount();

    public abstract Map<String, String> getDefaultDisplayAdsRequestCustomParams();

    public abstract Map<String, String> getDefaultVideoAdsRequestCustomParams();
}
