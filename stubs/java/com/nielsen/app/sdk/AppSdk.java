// Stand-in for the Nielsen App SDK: measurement calls are accepted and do nothing visible.
package com.nielsen.app.sdk;

import android.content.Context;

import org.json.JSONObject;

public class AppSdk {
    public AppSdk(Context context, JSONObject appInfo, IAppNotifier notifier) {
    }

    public boolean isValid() {
        return true;
    }

    public void loadMetadata(JSONObject metadata) {
    }

    public void play(JSONObject channelInfo) {
    }

    public void setPlayheadPosition(long position) {
    }

    public void stop() {
    }

    public void end() {
    }

    /** The opt-out page: a blank one, as there is no measurement to opt out of. */
    public String userOptOutURLString() {
        return "about:blank";
    }

    public void userOptOut(String url) {
    }
}
