package com.brightcove.drm.widevine;

import android.drm.DrmInfo;
import android.drm.DrmInfoRequest;
import android.drm.DrmManagerClient;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Iterator;

/**
 * The Task that runs to register the device for use with the Widevine
 * service.
 */
public class RegistrationTask extends AsyncTask<Void, Void, DrmInfo> {
    private static final String DEBUG_TAG = "RegistrationTask";

    private DrmManagerClient mDrmManagerClient;

    private String mPortal;

    /**
     * Allocates a {@code RegistrationTask} object.
     *
     * @param drmManagerClient the {@code DrmManagerClient} instance to handle the task.
     * @param portal           the default portal to be set for the {@code DrmInfoRequest}.
     */
    public RegistrationTask(DrmManagerClient drmManagerClient, String portal) {
        mDrmManagerClient = drmManagerClient;
        mPortal = portal;
    }

    /**
     * The result is null when the plugin returns no registration info. log skips null, and the
     * same value is passed on to onPostExecute.
     */
    @Override
    protected DrmInfo doInBackground(Void... params) {
        Log.d(DEBUG_TAG, "Registering device.");
        // A registration request with the Widevine MIME type; only the portal key is set.
        DrmInfoRequest request = new DrmInfoRequest(DrmInfoRequest.TYPE_REGISTRATION_INFO, "video/wvm");
        request.put("WVPortalKey", mPortal);
        final DrmInfo info = mDrmManagerClient.acquireDrmInfo(request);
        log(info);
        return info;
    }

    /**
     * Writes every key and value of the registration response at debug level. Does nothing for
     * null.
     */
    private void log(DrmInfo info) {
        if (info != null) {
            Log.d(DEBUG_TAG, "Registered Device:");
            Iterator<String> keys = info.keyIterator();
            while (keys.hasNext()) {
                String key = keys.next();
                Log.d(DEBUG_TAG, key + ": " + info.get(key));
            }
        }
    }
}
