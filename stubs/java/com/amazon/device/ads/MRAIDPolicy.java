// Stand-in for Amazon Publisher Services (APS): which MRAID support the app declares.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
