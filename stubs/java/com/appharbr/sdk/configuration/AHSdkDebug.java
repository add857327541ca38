// Stand-in for the AppHarbr (GeoEdge) SDK: its debug settings.
package com.appharbr.sdk.configuration;

public class AHSdkDebug {
    public AHSdkDebug(boolean enabled) {
    }

    public AHSdkDebug withBlockAll(boolean blockAll) {
        return this;
    }
}
