package com.brightcove.drm;

import android.content.ContentValues;
import android.drm.DrmInfo;
import android.drm.DrmManagerClient;
import android.os.AsyncTask;

import com.brightcove.player.model.Source;

/**
 * Interface used for communicating with supported DRM service plugins.
 */
public interface DrmPlugin {

    /**
     * Register on error listener.
     *
     * @param errorListener To attach
     */
    void setOnErrorListener(DrmManagerClient.OnErrorListener errorListener);

    /**
     * Register on event listener.
     *
     * @param eventListener To attach
     */
    void setOnEventListener(DrmManagerClient.OnEventListener eventListener);

    /**
     * Register on info listener.
     *
     * @param infoListener To attach
     */
    void setOnInfoListener(DrmManagerClient.OnInfoListener infoListener);

    /**
     * Register this device/plugin with the DRM provider.
     *
     * @return AsyncTask to provide DRM info on success.
     */
    AsyncTask<Void, Void, DrmInfo> register();

    /**
     * Determine whether or not this plugin can handle the given source.
     *
     * @param source to check rights for
     * @return true if the source is handled
     */
    boolean canHandle(Source source);

    /**
     * Returns the DRM manager client used by this plugin.
     *
     * @return DrmManagerClient
     */
    DrmManagerClient getDrmManagerClient();

    /**
     * Retrieve DRM last error.
     *
     * @param constraints to use for retrieving last error.
     * @return String representation of the error. this value is provided by the underlying DRM provider.
     */
    String getLastError(ContentValues constraints);

    /**
     * Retrieves license resolution for the provided content.
     *
     * @param constraints to use for retrieving license resolution for the content.
     * @return {@link DrmPlugin.LicenseResolution}
     */
    LicenseResolution getLicenseResolution(ContentValues constraints);

    /**
     * Retrieves license expiry time for the content.
     *
     * @param constraints to use for retrieving license expiry time for the content.
     * @return time in seconds
     */
    int getLicenseExpiryTime(ContentValues constraints);

    /**
     * Retrieves license available time.
     *
     * @param constraints to use for retrieving available time for the content.
     * @return time in seconds
     */
    int getLicenseAvailableTime(ContentValues constraints);

    /**
     * Retrieves license start time.
     *
     * @param constraints to use for retrieving license start time for the content.
     * @return time in seconds.
     */
    int getLicenseStartTime(ContentValues constraints);

    /**
     * Retrieves license type for the content.
     *
     * @param constraints to use for retrieving license type
     * @return {@link DrmPlugin.LicenseType}
     */
    LicenseType getLicenseType(ContentValues constraints);

    /**
     * Retrieves content constraints for the provided URL.
     *
     * @param source to use for retrieving DRM constraints
     * @return {@link ContentValues}
     */
    ContentValues getConstraints(Source source);

    /**
     * Retrieves content constraints for the provided URL.
     *
     * @param source to use for retrieving DRM constraints
     * @param action to be used for retrieving DRM constraints
     * @return {@link ContentValues}
     */
    ContentValues getConstraints(Source source, int action);

    /**
     * Acquires rights to content at the given URI.
     * <p>
     * Requires the plugin to be registered to be successful.
     *
     * @param source The content URL for which to acquire rights.
     * @return AsyncTask to provide acquire rights status on success.
     * @see #register() Register
     */
    AsyncTask<Source, Void, Integer> acquireRights(Source source);

    /**
     * Checks rights status at the given URI.
     *
     * @param source The content URL for to check rights.
     * @return AsyncTask to provide rights status on success.
     */
    AsyncTask<Source, Void, Integer> checkRightsStatus(Source source);

    /**
     * Checks rights status at the given URI using a specified action from {@link DrmManagerClient}
     *
     * @param source The content URL for to check rights
     * @param action The specified action from {@link DrmManagerClient}
     * @return AsyncTask to provide rights status on success.
     */
    AsyncTask<Source, Void, Integer> checkRightsStatus(Source source, int action);

    /**
     * Removes all rights associated with this plugin.
     *
     * @return AsyncTask to provide rights removed status on success.
     */
    AsyncTask<Void, Void, Integer> removeAllRights();

    /**
     * Removes rights associated with the given URI.
     *
     * @param source The content URL for which rights should be removed. Can't be null.
     * @return AsyncTask to provide rights removed status on success.
     */
    AsyncTask<Source, Void, Integer> removeRights(Source source);

    /**
     * Release all resources used internally by this plugin.
     */
    void release();

    /**
     * Content license types supported by an DRM provider.
     */
    enum LicenseType {
        /**
         * Values reported by getLicenseType. UNKNOWN is a constant of its own, so code that
         * handles only STREAMING, OFFLINE and EITHER leaves one value without a branch.
         */
        STREAMING, OFFLINE, EITHER, UNKNOWN
    }

    /**
     * License resolutions supported by an DRM provider.
     */
    enum LicenseResolution {
        /**
         * Values reported by getLicenseResolution. UNKNOWN is separate from SD and HD, so a result
         * that is not HD cannot be read as SD.
         */
        SD, HD, UNKNOWN
    }
}
