// Stand-in for the AppHarbr (GeoEdge) SDK: told when a watched ad is blocked (never, here).
package com.appharbr.sdk.engine.listeners;

public interface AHListener {
    void onAdBlocked(Object view, String unitId, String adFormat, String[] reasons);
}
