/*
 * Removes every right held through the given DrmManagerClient on a background thread and returns
 * the client's integer status; no parameters are read.
 */
package com.brightcove.drm.widevine;

import android.drm.DrmManagerClient;
import android.os.AsyncTask;

public class RemoveAllRightsTask extends AsyncTask<Void, Void, Integer> {

    private DrmManagerClient mClient;

    public RemoveAllRightsTask(DrmManagerClient client) {
        mClient = client;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return mClient.removeAllRights();
    }
}
