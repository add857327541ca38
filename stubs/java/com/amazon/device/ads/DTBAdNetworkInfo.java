// Stand-in for Amazon Publisher Services (APS): the ad server the bids are meant for.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    public DTBAdNetworkInfo(DTBAdNetwork network) {
    }
}
