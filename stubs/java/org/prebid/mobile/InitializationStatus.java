// Stand-in for the Prebid Mobile SDK: how initialisation ended.
package org.prebid.mobile;

public enum InitializationStatus {
    SUCCEEDED
}
