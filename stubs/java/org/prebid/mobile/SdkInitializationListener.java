// Stand-in for the Prebid Mobile SDK: told when initialisation has completed.
package org.prebid.mobile;

public interface SdkInitializationListener {
    void onInitializationComplete(InitializationStatus status);
}
