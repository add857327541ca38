// Stand-in for the AppHarbr (GeoEdge) SDK: why initialisation failed.
package com.appharbr.sdk.engine;

public abstract class InitializationFailureReason {
    public abstract String getReadableHumanReason();
}
