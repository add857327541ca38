/*
 * Removes the rights tied to one Source's URL through the DrmManagerClient on a background thread,
 * returning the client's integer status as the task result.
 */
package com.brightcove.drm.widevine;

import android.drm.DrmManagerClient;
import android.os.AsyncTask;

import com.brightcove.player.model.Source;

public class RemoveRightsTask extends AsyncTask<Source, Void, Integer> {

    private DrmManagerClient mDrmManagerClient;

    public RemoveRightsTask(DrmManagerClient drmManagerClient) {
        mDrmManagerClient = drmManagerClient;
    }

    @Override
    protected Integer doInBackground(Source... params) {
        // Exactly one source is required; zero or several throw IllegalArgumentException from
        // doInBackground.
        if (params == null || params.length == 0) {
            throw new IllegalArgumentException("Must provide a source to acquire rights.");
        } else if (params.length > 1) {
            throw new IllegalArgumentException("Cannot acquire rights for more than 1 source.");
        }

        String url = params[0].getUrl();
        return mDrmManagerClient.removeRights(url);
    }
}
