/*
 * Queries, on a background thread, the rights status of one Source's URL under a chosen action,
 * returning the DrmManagerClient's integer status as the task result.
 */
package com.brightcove.drm.widevine;

import android.drm.DrmManagerClient;
import android.os.AsyncTask;

import com.brightcove.player.model.Source;

public class CheckRightsStatusTask extends AsyncTask<Source, Void, Integer> {

    private DrmManagerClient mDrmManagerClient;
    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays 0, the
     * value of DrmStore.Action.DEFAULT.
     */
    private int mAction;

    public CheckRightsStatusTask(DrmManagerClient drmManagerClient) {
        mDrmManagerClient = drmManagerClient;
    }

    public CheckRightsStatusTask(DrmManagerClient drmManagerClient, int action) {
        mDrmManagerClient = drmManagerClient;
        mAction = action;
    }

    @Override
    protected Integer doInBackground(Source... params) {
        if (params == null || params.length == 0) {
            throw new IllegalArgumentException("You must provide a source to check its rights");
        } else if (params.length > 1) {
            throw new IllegalArgumentException("Cannot check rights status on more than 1 source.");
        }
        String url = params[0].getUrl();

        return mDrmManagerClient.checkRightsStatus(url, mAction);
    }
}
