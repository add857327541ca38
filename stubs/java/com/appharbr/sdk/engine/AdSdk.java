// Stand-in for the AppHarbr (GeoEdge) SDK: the ad SDK whose views are watched.
package com.appharbr.sdk.engine;

public enum AdSdk {
    GAM
}
