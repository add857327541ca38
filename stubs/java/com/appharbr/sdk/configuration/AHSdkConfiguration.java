// Stand-in for the AppHarbr (GeoEdge) SDK: the settings it is initialised with.
package com.appharbr.sdk.configuration;

public class AHSdkConfiguration {
    private AHSdkConfiguration() {
    }

    public static class Builder {
        public Builder(String apiKey) {
        }

        public Builder withDebugConfig(AHSdkDebug debug) {
            return this;
        }

        public AHSdkConfiguration build() {
            return new AHSdkConfiguration();
        }
    }
}
