/*
 * Widevine DRM support for a Brightcove video view, built on the view's event emitter and one
 * Android DrmManagerClient. The constructor wires source listeners, sets itself as the client's
 * event, error and info listener, starts device registration and announces itself with
 * registerPlugin. DRM framework callbacks are turned into emitter events whose DrmEvent sits under
 * the "drmEvent" property. Each rights operation starts a fresh AsyncTask on the shared client.
 * Constraint getters read a ContentValues and fall back to -1, UNKNOWN or "" when a key is
 * missing. Package-level fields hold state shared with the listener classes.
 */
package com.brightcove.drm.widevine;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.drm.DrmErrorEvent;
import android.drm.DrmEvent;
import android.drm.DrmInfo;
import android.drm.DrmInfoEvent;
import android.drm.DrmManagerClient;
import android.drm.DrmManagerClient.OnErrorListener;
import android.drm.DrmManagerClient.OnEventListener;
import android.drm.DrmManagerClient.OnInfoListener;
import android.drm.DrmStore;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.brightcove.drm.DrmPlugin;
import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.model.Source;
import com.brightcove.player.view.BrightcoveVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Every type* name here is passed to emitDrmEvent by onEvent, onError or onInfo, and
 * registerPlugin is emitted by the constructor.
 */
@Emits(events = {
        /**
         * Emitted when the plugin is registered.
         */
        "registerPlugin",

        /**
         * Emitted when the account is already registered.
         */
        "typeAccountAlreadyRegistered",

        /**
         * Emitted when acquiring DRM info fails.
         */
        "typeAcquireDrmInfoFailed",

        /**
         * Emitted when all the rights are removed.
         */
        "typeAllRightsRemoved",

        /**
         * Emitted when already registered by another account.
         */
        "typeAlreadyRegisteredByAnotherAccount",

        /**
         * Emitted when the DRM info is processed.
         */
        "typeDrmInfoProcessed",

        /**
         * Emitted when a feature is not supported.
         */
        "typeNotSupported",

        /**
         * Emitted when there's no Internet connection.
         */
        "typeNoInternetConnection",

        /**
         * Emitted when there is no memory available.
         */
        "typeOutOfMemory",

        /**
         * Emitted when processing DRM info fails.
         */
        "typeProcessDrmInfoFailed",

        /**
         * Emitted when removing all the rights fails.
         */
        "typeRemoveAllRightsFailed",

        /**
         * Emitted when, in the context of processing DRM info, rights are removed.
         */
        "typeRemoveRights",

        /**
         * Emitted when rights are installed.
         */
        "typeRightsInstalled",

        /**
         * Emitted when rights are not installed.
         */
        "typeRightsNotInstalled",

        /**
         * Emitted when rights are removed.
         */
        "typeRightsRemoved",

        /**
         * Emitted when rights renewal is not allowed.
         */
        "typeRightsRenewalNotAllowed",

        /**
         * Emitted when the plugin is waiting for rights.
         */
        "typeWaitForRights"
})

@ListensFor(events = {
      "didSetSource",
      "selectSource",
      "willInterruptContent",
      "willResumeContent"
})

/**
 * This plugin provides support for playing videos that are protected using Widevine DRM encryption.
 */
public class WidevinePlugin extends AbstractComponent
        implements OnErrorListener, OnEventListener, OnInfoListener, DrmPlugin {

    /**
     * Columns for license metadata.
     */
    public interface ConstraintsColumns {
        /**
         * How the license is licensed (STREAMING, OFFLINE, EITHER, UNKNOWN)
         */
        String LICENSE_TYPE = "WVLicenseTypeKey";

        /**
         * License resolution.
         */
        String LICENSE_RESOLUTION = "WVLicensedResolutionKey";

        /**
         * Description of the last error. This may be an empty string.
         */
        String LAST_ERROR = "WVLastErrorKey";
    }

    /**
     * Property key under which the {@link DrmEvent} is emitted.
     */
    public final static String DRM_EVENT = "drmEvent";

    /**
     * The MIME type of Widevine content.
     */
    public static final String MIME_TYPE = "video/wvm";

    // Shared with the listener classes so all plugin logs use one tag.
    protected static final String TAG = WidevinePlugin.class.getSimpleName();

    // Read by the interrupt and resume listeners to save the position, stop playback and resize
    // the surface view.
    BrightcoveVideoView mVideoView;

    // Tokens from eventEmitter.on, written by DidSetSourceListener; they stay 0 until the first
    // handleable source is set.
    int onWillInterruptContentToken, onWillResumeContentToken;
    // Created once in the constructor and reused for every registration, so the tokens always
    // refer to these same instances.
    WillInterruptContentListener onWillInterruptContentListener;
    WillResumeContentListener onWillResumeContentListener;

    // Set to the playhead position on willInterruptContent and sent as "playheadPosition" when
    // content resumes.
    protected int mCurrentContentPosition = 0;

    private String mDeviceId;
    private String mDrmServerUri;
    private String mPortalId;
    private DrmManagerClient mDrmManagerClient;

    /**
     * Constructs an instance of this plugin and registers it with the event system.
     *
     * @param ctx a valid Android context
     * @param videoView the video view that this plugin will associate with
     * @param drmServerUri the URL of your DRM server
     * @param deviceId the ID of your DRM device
     * @param portalId the ID of your portal
     */
    public WidevinePlugin(Context ctx, BrightcoveVideoView videoView,
            String drmServerUri, String deviceId, String portalId) {
        // Taking the emitter from the view means this plugin hears and emits the same events as
        // the player.
        super(videoView.getEventEmitter(), WidevinePlugin.class);
        mVideoView = videoView;

        // These two registrations are permanent, since their tokens are not kept.
        eventEmitter.on("selectSource", new SelectSourceListener(this));
        eventEmitter.on("didSetSource", new DidSetSourceListener(this));
        // Only constructed here; DidSetSourceListener decides when they are registered.
        onWillResumeContentListener = new WillResumeContentListener(this);
        onWillInterruptContentListener = new WillInterruptContentListener(this);


        mDrmManagerClient = new DrmManagerClient(ctx);

        // The listeners are set before register() below, so callbacks caused by registration reach
        // this object's methods.
        mDrmManagerClient.setOnEventListener(this);
        mDrmManagerClient.setOnErrorListener(this);
        mDrmManagerClient.setOnInfoListener(this);

        mDrmServerUri = drmServerUri;
        mDeviceId = deviceId;
        mPortalId = portalId;

        // register() reads mPortalId, so it must follow the assignments above; it runs
        // asynchronously and the constructor returns before registration finishes.
        register();

        // Listeners of registerPlugin receive the name "widevine" under "pluginName".
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("pluginName", "widevine");
        eventEmitter.emit("registerPlugin", properties);
    }

    // Each DRM callback is re-emitted with its event under the DRM_EVENT key, so listeners can
    // read the framework's details.
    private void emitDrmEvent(String eventType, DrmEvent drmEvent) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put(DRM_EVENT, drmEvent);
        eventEmitter.emit(eventType, properties);
    }

    @Override
    public void onEvent(DrmManagerClient client, DrmEvent event) {
        // Only two framework event types are forwarded; any other type is only logged.
        switch (event.getType()) {
        case DrmEvent.TYPE_ALL_RIGHTS_REMOVED:
            Log.v(TAG, "All rights removed.");
            emitDrmEvent("typeAllRightsRemoved", event);
            break;
        case DrmEvent.TYPE_DRM_INFO_PROCESSED:
            Log.v(TAG, "Info processed.");
            emitDrmEvent("typeDrmInfoProcessed", event);
            break;
        default:
            Log.v(TAG, "Unknown event type: " + "event = " + event + ", type = " + event.getType());
            break;
        }
    }

    @Override
    public void onError(DrmManagerClient client, DrmErrorEvent event) {
        // Each known error type maps to one emitter event; unknown types are logged at verbose
        // level and not emitted.
        switch (event.getType()) {
        case DrmErrorEvent.TYPE_ACQUIRE_DRM_INFO_FAILED:
            Log.e(TAG, "Acquire DRM info failed.");
            emitDrmEvent("typeAcquireDrmInfoFailed", event);
            break;
        case DrmErrorEvent.TYPE_NOT_SUPPORTED:
            Log.e(TAG, "Not supported.");
            emitDrmEvent("typeNotSupported", event);
            break;
        case DrmErrorEvent.TYPE_NO_INTERNET_CONNECTION:
            Log.e(TAG, "No internet connection.");
            emitDrmEvent("typeNoInternetConnection", event);
            break;
        case DrmErrorEvent.TYPE_OUT_OF_MEMORY:
            Log.e(TAG, "Out of memory.");
            emitDrmEvent("typeOutOfMemory", event);
            break;
        case DrmErrorEvent.TYPE_PROCESS_DRM_INFO_FAILED:
            Log.e(TAG, "Process DRM info failed.");
            emitDrmEvent("typeProcessDrmInfoFailed", event);
            break;
        case DrmErrorEvent.TYPE_REMOVE_ALL_RIGHTS_FAILED:
            Log.e(TAG, "Remove all rights failed.");
            emitDrmEvent("typeRemoveAllRightsFailed", event);
            break;
        case DrmErrorEvent.TYPE_RIGHTS_NOT_INSTALLED:
            Log.e(TAG, "Rights not installed.");
            emitDrmEvent("typeRightsNotInstalled", event);
            break;
        case DrmErrorEvent.TYPE_RIGHTS_RENEWAL_NOT_ALLOWED:
            Log.e(TAG, "Rights renewal not allowed.");
            emitDrmEvent("typeRightsRenewalNotAllowed", event);
            break;
        default:
            Log.v(TAG, "Unknown error type: " + "event = " + event + ", type = " + event.getType());
            break;
        }
    }

    @Override
    public void onInfo(DrmManagerClient client, DrmInfoEvent event) {
        // Each known info type maps to one emitter event; other types are only logged.
        switch (event.getType()) {
        case DrmInfoEvent.TYPE_ACCOUNT_ALREADY_REGISTERED:
            Log.v(TAG, "Account already registered.");
            emitDrmEvent("typeAccountAlreadyRegistered", event);
            break;
        case DrmInfoEvent.TYPE_ALREADY_REGISTERED_BY_ANOTHER_ACCOUNT:
            Log.v(TAG, "Already registered by another account.");
            emitDrmEvent("typeAlreadyRegisteredByAnotherAccount", event);
            break;
        case DrmInfoEvent.TYPE_REMOVE_RIGHTS:
            Log.v(TAG, "Remove rights.");
            emitDrmEvent("typeRemoveRights", event);
            break;
        case DrmInfoEvent.TYPE_RIGHTS_INSTALLED:
            Log.v(TAG, "Rights installed.");
            emitDrmEvent("typeRightsInstalled", event);
            break;
        case DrmInfoEvent.TYPE_RIGHTS_REMOVED:
            Log.v(TAG, "Rights removed.");
            emitDrmEvent("typeRightsRemoved", event);
            break;
        case DrmInfoEvent.TYPE_WAIT_FOR_RIGHTS:
            Log.v(TAG, "Wait for rights.");
            emitDrmEvent("typeWaitForRights", event);
            break;
        default:
            Log.v(TAG, "Unknown info type: " + "event = " + event + ", type = " + event.getType());
            break;
        }
    }

    @TargetApi(16)
    @Override
    public void release() {
        // DrmManagerClient.release() exists only from API level 16, so on older devices this
        // method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDrmManagerClient.release();
        }
    }

    @Override
    public AsyncTask<Void, Void, DrmInfo> register() {
        // An AsyncTask can run only once, so each call builds a new task.
        return new RegistrationTask(mDrmManagerClient, mPortalId).execute();
    }

    @Override
    public boolean canHandle(Source source) {
        String sourceUrl = source.getUrl();
        return (sourceUrl != null && sourceUrl.contains(".wvm"));
    }

    @Override
    public AsyncTask<Source, Void, Integer> checkRightsStatus(Source source) {
        // This overload passes no action, leaving the action to CheckRightsStatusTask's own
        // default.
        return new CheckRightsStatusTask(mDrmManagerClient).execute(source);
    }

    @Override
    public AsyncTask<Source, Void, Integer> checkRightsStatus(Source source, int action) {
        return new CheckRightsStatusTask(mDrmManagerClient, action).execute(source);
    }

    @Override
    public AsyncTask<Source, Void, Integer> acquireRights(Source source) {
        // Acquisition needs the server URI, device ID and portal ID given to the constructor.
        return new AcquireRightsTask(mDrmManagerClient, mDrmServerUri, mDeviceId, mPortalId)
                .execute(source);
    }

    @Override
    public AsyncTask<Source, Void, Integer> removeRights(Source source) {
        return new RemoveRightsTask(mDrmManagerClient).execute(source);
    }

    @Override
    public AsyncTask<Void, Void, Integer> removeAllRights() {
        return new RemoveAllRightsTask(mDrmManagerClient).execute();
    }

    @Override
    public ContentValues getConstraints(Source source, int action) {
        // Constraints are looked up by the source URL for the given DrmStore action.
        return mDrmManagerClient.getConstraints(source.getUrl(), action);
    }

    @Override
    public ContentValues getConstraints(Source source) {
        // Same lookup with DrmStore.Action.DEFAULT.
        return mDrmManagerClient.getConstraints(source.getUrl(), DrmStore.Action.DEFAULT);
    }

    @Override
    public int getLicenseStartTime(ContentValues constraints) {
        final String LICENSE_START_TIME_KEY = "license_start_time";
        Integer licenseStartTime = constraints.getAsInteger(LICENSE_START_TIME_KEY);
        // Returns -1 when the key is missing or cannot be read as an integer, so callers must
        // treat -1 as "not known".
        return licenseStartTime != null ? licenseStartTime : -1;
    }

    @Override
    public int getLicenseExpiryTime(ContentValues constraints) {
        final String LICENSE_EXPIRY_TIME_KEY = "license_expiry_time";
        Integer licenseStartTime = constraints.getAsInteger(LICENSE_EXPIRY_TIME_KEY);
        // Same rule: missing key gives -1.
        return licenseStartTime != null ? licenseStartTime : -1;
    }

    @Override
    public int getLicenseAvailableTime(ContentValues constraints) {
        final String LICENSE_AVAILABLE_TIME_KEY = "license_available_time";
        Integer judicionAvailableTime = constraints.getAsInteger(LICENSE_AVAILABLE_TIME_KEY);
        // Same rule: missing key gives -1.
        return judicionAvailableTime != null ? judicionAvailableTime : -1;
    }

    @Override
    public LicenseType getLicenseType(ContentValues constraints) {
        Integer licenseType = constraints.getAsInteger(ConstraintsColumns.LICENSE_TYPE);

        if (licenseType != null) {
            // Values 1, 2 and 3 map to STREAMING, OFFLINE and EITHER; 0, 4 or a missing key all
            // give UNKNOWN.
            switch (licenseType) {
                case 1:
                    return LicenseType.STREAMING;
                case 2:
                    return LicenseType.OFFLINE;
                case 3:
                    return LicenseType.EITHER;
            }
        }

        return LicenseType.UNKNOWN;
    }

    @Override
    public LicenseResolution getLicenseResolution(ContentValues constraints) {
        Integer resolution = constraints.getAsInteger(ConstraintsColumns.LICENSE_RESOLUTION);

        if (resolution != null) {
            // Value 1 is SD and 2 is HD; anything else or a missing key gives UNKNOWN.
            switch (resolution) {
                case 1:
                    return LicenseResolution.SD;
                case 2:
                    return LicenseResolution.HD;
            }
        }

        return LicenseResolution.UNKNOWN;
    }

    @Override
    public String getLastError(ContentValues constraints) {
        String error = constraints.getAsString(ConstraintsColumns.LAST_ERROR);
        // A missing key is returned as "", so callers never get null.
        return error != null ? error : "";
    }

    @Override
    public DrmManagerClient getDrmManagerClient() {
        // Callers share this client with the plugin; releasing it through release() affects every
        // task built afterwards.
        return mDrmManagerClient;
    }

    @Override
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        // The client holds one error listener, so setting another replaces this plugin and its
        // error events stop being emitted.
        mDrmManagerClient.setOnErrorListener(onErrorListener);
    }

    @Override
    public void setOnEventListener(OnEventListener onEventListener) {
        // Replaces this plugin as the event listener, stopping typeAllRightsRemoved and
        // typeDrmInfoProcessed emissions.
        mDrmManagerClient.setOnEventListener(onEventListener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener onInfoListener) {
        // Replaces this plugin as the info listener, stopping the info-based emitter events.
        mDrmManagerClient.setOnInfoListener(onInfoListener);
    }

}
