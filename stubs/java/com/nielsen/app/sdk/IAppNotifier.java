// Stand-in for the Nielsen App SDK: told of the SDK's events (none are sent here).
package com.nielsen.app.sdk;

public interface IAppNotifier {
    void onAppSdkEvent(long timestamp, int code, String description);
}
