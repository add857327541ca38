/*
 * Acquires Widevine rights for one source on a background thread. The server URI, device ID and
 * portal ID are fixed at construction. At execution, the caller's single Source supplies the asset
 * URL, all four values go into one rights-acquisition request, and the DrmManagerClient's integer
 * status becomes the task result.
 */
package com.brightcove.drm.widevine;

import android.drm.DrmInfoRequest;
import android.drm.DrmManagerClient;
import android.os.AsyncTask;

import com.brightcove.player.model.Source;

public class AcquireRightsTask extends AsyncTask<Source, Void, Integer> {

    private DrmManagerClient mDrmManagerClient;
    private String mDrmServerUri;
    private String mDeviceId;
    private String mPortalId;

    public AcquireRightsTask(DrmManagerClient drmManagerClient, String drmServerUri, String deviceId, String portalId) {
        mDrmManagerClient = drmManagerClient;
        mDrmServerUri = drmServerUri;
        mDeviceId = deviceId;
        mPortalId = portalId;
    }

    @Override
    protected Integer doInBackground(Source... params) {
        // Only one source per execution is handled; passing none or several throws
        // IllegalArgumentException on the background thread.
        if (params == null || params.length == 0) {
            throw new IllegalArgumentException("Must provide a source to acquire rights.");
        } else if (params.length > 1) {
            throw new IllegalArgumentException("Cannot acquire rights for more than 1 source.");
        }
        String url = params[0].getUrl();
        return mDrmManagerClient.acquireRights(getDrmInfoRequest(url, mDrmServerUri, mDeviceId, mPortalId));
    }

    private static DrmInfoRequest getDrmInfoRequest(String uri, String drmServerUri, String deviceId, String portalId) {
        // Each value goes under a fixed key string, so successive runs of one task differ only in
        // the asset URL.
        DrmInfoRequest drmInfoRequest = new DrmInfoRequest(DrmInfoRequest.TYPE_RIGHTS_ACQUISITION_INFO, "video/wvm");
        drmInfoRequest.put("WVDRMServerKey", drmServerUri);
        drmInfoRequest.put("WVAssetURIKey", uri);
        drmInfoRequest.put("WVDeviceIDKey", deviceId);
        drmInfoRequest.put("WVPortalKey", portalId);
        return drmInfoRequest;
    }
}
