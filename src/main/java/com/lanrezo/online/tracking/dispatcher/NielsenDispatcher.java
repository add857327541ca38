/*
 * Sends tracking events to the SDK object from getNielsenSdk, by event type: "state" loads static
 * page metadata, "video" drives content playback and "videoAd" drives preroll ad playback. Each
 * handler builds JSON from the provider data and calls NielsenWrapper. The wrapper keeps the last
 * play and content metadata, so repeated play or load calls for the same media URL or asset id
 * send nothing. It also tracks whether playback is active, so repeated stops send only one call.
 * Nothing is sent until privacy consent is AGREE. createAppInfo builds the app-level JSON on its
 * own.
 */
package com.lanrezo.online.tracking.dispatcher;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.dispatcher.TrackingDispatcher;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

import com.d.a.b.n;
import com.lanrezo.online.R;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.modules.privacy.PrivacyConsent;
import com.lanrezo.online.ui.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class NielsenDispatcher implements TrackingDispatcher {

    /**
     * Public so that other classes can fire these event names; handleVideoTracking handles both.
     */
    public static final String ON_VIDEO_STOP = "onVideoStop";
    public static final String ON_VIDEO_DISMISS = "onVideoDismiss";

    private static final String ON_VIDEO_STREAM_CONTINUOUS_START = "onVideoStreamContinuousStart";
    private static final String ON_VIDEO_STREAM_START = "onVideoStreamStart";
    private static final String ON_VIDEO_CONTENT_START = "onVideoContentStart";
    private static final String ON_VIDEO_CONTENT_FINISH = "onVideoContentFinish";
    private static final String ON_VIDEO_STREAM_PROGRESS = "onVideoStreamProgress";
    private static final String ON_VIDEO_AD_START = "onVideoAdStart";
    private static final String ON_VIDEO_AD_PROGRESS = "onVideoAdProgress";
    private static final String ON_VIDEO_AD_FINISH = "onVideoAdFinish";

    /**
     * Event types matched against TrackEvent.getType in dispatch; events of any other type are
     * ignored.
     */
    private static final String STATE = "state";
    public static final String VIDEO = "video";
    private static final String VIDEO_AD = "videoAd";

    private static final String CHANNEL_KEY = "channel";
    private static final String ASSET_ID = "assetid";

    /**
     * Created on the first dispatch after consent and then kept, so its duplicate-skipping state
     * lasts across events.
     */
    private NielsenWrapper mNielsen;
    private String mPrevEvent;

    private boolean mHasAd = false;

    @Override
    public synchronized void dispatch(Context context, TrackEvent trackEvent, ProviderData providerData) {
        // receives nielsen service and create nielsen wrapper; check if we already agree and send fire data
        AppDependencies appDependencies = AppDependencies.getInstance();
        if(appDependencies.getPrivacyManager().getConsentState() != PrivacyConsent.ConsentState.AGREE) {
            return;
        }

        // The wrapper is built only after the consent check has passed.
        if (mNielsen == null) {
            mNielsen = new NielsenWrapper(appDependencies.getNielsenSdk());
        }

        // Checked on every dispatch through the SDK object's a(); when it returns false, the event
        // is logged and dropped.
        if (!mNielsen.isValid()) {
            Timber.e("Nielsen tracking not valid");
            return;
        }

        switch (trackEvent.getType()) {
            case VIDEO:
                handleVideoTracking(context, trackEvent, providerData);
                break;
            case VIDEO_AD:
                mHasAd = true;
                handleVideoAdTracking(context, trackEvent, providerData);
                break;
            case STATE:
                handleStaticMetadata(context, trackEvent, providerData);
                break;
        }
    }

    private void handleStaticMetadata(Context context, TrackEvent trackEvent, ProviderData providerData) {
        JSONObject json = createMetadata(context, trackEvent, providerData);
        // Null only when building the JSON throws.
        if (json == null) {
            return;
        }
        Timber.d("Event metadata: %s", json);

        mNielsen.loadMetadata(json);
    }

    private void handleVideoAdTracking(Context context, TrackEvent trackEvent, ProviderData providerData) {
        String eventName = trackEvent.getName();
        long position = getPlayheadPosition(providerData);
        // Built for progress and finish events too, where it is not used; if building it fails,
        // the whole event is dropped, including the playhead update.
        JSONObject adjsonObject = createVideoAdData(context, trackEvent, providerData);
        if (adjsonObject == null) {
            return;
        }

        Timber.d("NGC_Nielsen       handleVideoAdTracking %s", eventName);

        // The start event loads the ad metadata, which the wrapper skips if its assetid equals the
        // stored one. Progress passes the playhead. Finish calls stop, which does nothing if
        // playing is already false.
        switch (eventName) {
            case ON_VIDEO_AD_START:
                mNielsen.loadAdMetadata(adjsonObject);
                break;
            case ON_VIDEO_AD_PROGRESS:
                mNielsen.setPlayheadPosition(position);
                break;
            case ON_VIDEO_AD_FINISH:
                mNielsen.stop();
                break;
        }
        mPrevEvent = eventName;
    }

    private void handleVideoTracking(Context context, TrackEvent trackEvent, ProviderData providerData) {
        Timber.d("NGC_Nielsen       handleVideoTracking eventName=%s", trackEvent.getName());
        // Either object may be null. The wrapper ignores null in play and in loadMetadata, so a
        // video with no duration still gets play but no content metadata.
        JSONObject playjsonObject = createPlayData(context, trackEvent, providerData);
        JSONObject videojsonObject = createVideoData(context, trackEvent, providerData);

        String eventName = trackEvent.getName();
        long position = getPlayheadPosition(providerData);
        switch (eventName) {
            case ON_VIDEO_STREAM_START:
                // Stream start clears the ad flag, then runs the same play and metadata steps as a
                // content start.
                mHasAd = false;
                // fall through
            case ON_VIDEO_STREAM_CONTINUOUS_START:
            case ON_VIDEO_CONTENT_START:
                // play is skipped when the media URL equals the stored one, and loadMetadata is
                // skipped when the assetid matches, so repeated start events for one video send
                // nothing new.
                mNielsen.play(playjsonObject);
                mNielsen.loadMetadata(videojsonObject);
                break;
            case ON_VIDEO_CONTENT_FINISH:
                mNielsen.end();
                break;
            case ON_VIDEO_STREAM_PROGRESS:

                // Metadata goes out on every progress event but is forwarded only when the asset
                // id changes. Passing the playhead also sets playing, so a later stop is sent.
                mNielsen.loadMetadata(videojsonObject);
                mNielsen.setPlayheadPosition(position);
                break;
            case ON_VIDEO_DISMISS:
                // Dismiss clears the stored metadata after stopping, so the same video played
                // later sends play and metadata again. A plain stop keeps the metadata, so
                // resuming the same URL does not resend play.
                mNielsen.stop();
                mNielsen.reset();
                break;
            case ON_VIDEO_STOP:
                mNielsen.stop();
                break;
        }
        mPrevEvent = eventName;
    }

    /**
     * mediaURL comes from the provider key "videoUrl". When that value is null, org.json leaves
     * the key out, and compareMediaURL then reads it as "".
     */
    private JSONObject createPlayData(Context context, TrackEvent trackEvent, ProviderData providerData) {
        Timber.d("createPlayData trackEvent=%s, \nproviderData=%s", trackEvent.toString(), providerData.toString());
        JSONObject json;
        try {
            json = new JSONObject()
                    .put("channelName", "northgatecourier")
                    .put("mediaURL", providerData.get("videoUrl"));
        } catch (JSONException e) {
            Timber.e("JSON is foobarred");
            return null;
        }
        return json;
    }

    private JSONObject createVideoAdData(Context context, TrackEvent trackEvent, ProviderData providerData) {
        Timber.d("createVideoAdData trackEvent=%s, \nproviderData=%s", trackEvent.toString(), providerData.toString());
        JSONObject json;
        try {
            json = new JSONObject()
                    .put("type", "preroll")
                    .put("assetid", providerData.get("videoAdId"));
        } catch (JSONException e) {
            Timber.e("JSON is foobarred");
            return null;
        }
        return json;
    }

    private JSONObject createVideoData(Context context, TrackEvent trackEvent, ProviderData providerData) {
        Timber.d("createVideoData trackEvent=%s, \nproviderData=%s", trackEvent.toString(), providerData.toString());
        JSONObject json;
        try {
            String videoDuration = providerData.get("videoDuration");
            // An empty or "0" duration returns null, and loadMetadata ignores null, so no content
            // metadata is sent for that event.
            if (StringUtils.isEmpty(videoDuration) || "0".equals(videoDuration)) {
                return null;
            }
            json = new JSONObject()
                    .put("type", "content")
                    .put(ASSET_ID, providerData.get("videoId"))
                    .put("isfullepisode", "n")
                    .put("program", "NorthgateCourier '"+ nielsenChannel(providerData) + "' Videos")
                    .put("title", nielsenTitle(providerData.get("videoTitle")))
                    .put("length", videoDuration);

            json.put("adloadtype", "2");

            // "1" only when supportsAds parses as true, ignoring case; a missing value gives "0".
            json.put("hasAds", Boolean.parseBoolean(providerData.get("supportsAds")) ? "1" : "0");

        } catch (JSONException e) {
            Timber.e("JSON is foobarred");
            return null;
        }
        return json;
    }

    /**
     * A missing or non-numeric "videoProgress" falls back to 0 and logs a warning; a null value
     * also throws NumberFormatException here, so it also gives 0.
     */
    private long getPlayheadPosition(ProviderData providerData) {
        long position;
        try {
            position = Long.parseLong(providerData.get("videoProgress"));
        } catch (NumberFormatException e) {
            position = 0;
            Timber.w(e);
        }
        Timber.d("Nielsen AppSDK getPlayheadPosition = %s", position);
        return position;
    }

    private String nielsenChannel(ProviderData providerData) {
        final String channelCode = providerData.get("nielsenChannel");
        // "home" is reported as "news". Any other code is returned as it is, including null, which
        // is then joined into the program name as the text "null".
        if ("home".equals(channelCode)) {
            return "news";
        } else {
            return channelCode;
        }
    }

    private String nielsenTitle(String title) {
        // Removes every double quote, e.g. He said "hi" becomes He said hi; null becomes "".
        return title == null ? "" : title.replaceAll("\"","");
    }

    private JSONObject createMetadata(Context context, TrackEvent trackEvent, ProviderData providerData) {
        JSONObject json;
        Timber.d(
                "createMetadata\ntrackEvent=%s,\nproviderData=%s,\nCHANNEL_CODE=%s",
                trackEvent.toString(), providerData.toString(), providerData.get(CHANNEL_KEY));
        try {
            json = new JSONObject()
                    .put("type", "static")
                    .put(ASSET_ID, providerData.get(ASSET_ID))
                    .put("section", "Northgate Courier App")
                    .put("segB", "Northgate Courier Android App");
        } catch (JSONException e) {
            Timber.e("JSON is foobarred");
            return null;
        }
        return json;
    }

    /**
     * Static and independent of dispatcher state. The app id comes from a string resource, and
     * null is returned if building the JSON throws.
     */
    public static JSONObject createAppInfo(Context context) {
        Timber.d("createAppInfo() getAppVersion=%s", AppDependencies.getInstance().getAppVersion());
        JSONObject json;
        try {
            json = new JSONObject().put("appid", context.getString(R.string.nielsen_app_id))
                    .put("appversion", AppDependencies.getInstance().getAppVersion())
                    .put("appname", "Northgate Courier (Android)")
                    .put("sfcode", "dcr");
        } catch (JSONException e) {
            Timber.e("JSON is foobarred");
            return null;
        }
        return json;
    }

    /**
     * Keeps the last play and content metadata and a playing flag between calls. It is reached
     * only through mNielsen inside the synchronized dispatch, so its methods run under that lock.
     */
    private static class NielsenWrapper {

        private final n nielsenSdk;

        private JSONObject playMetaData = null;
        private JSONObject contentMetaData = null;
        private boolean playing = false;

        NielsenWrapper(n nielsen) {
            nielsenSdk = nielsen;
        }

        /**
         * Skips null and a mediaURL equal to the stored one. Otherwise it stores the object,
         * passes it to the SDK object's b(JSONObject) and marks playing.
         */
        public void play(JSONObject playMetaData) {
            if (playMetaData == null) {
                return;
            }
            if (compareMediaURL(this.playMetaData, playMetaData)) {
                return;
            }
            this.playMetaData = playMetaData;
            Timber.d("NGC_Nielsen_w play(%s)", playMetaData);
            nielsenSdk.b(playMetaData);
            playing = true;
        }

        /**
         * Calls the SDK object's no-argument b() only while playing and clears the flag first, so
         * repeated stops send one call.
         */
        public void stop() {
            if (!playing) {
                return;
            }
            playing = false;
            Timber.d("NGC_Nielsen_w stop()");
            nielsenSdk.b();
        }

        /**
         * Shares loadMetadata's duplicate check and stored field, so ad and content metadata with
         * the same assetid cause the second one to be skipped.
         */
        void loadAdMetadata(JSONObject jsonObject) {
            loadMetadata(jsonObject);
        }

        void loadMetadata(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            if (compareAssetId(contentMetaData, jsonObject)) {
                return;
            }
            contentMetaData = jsonObject;
            Timber.d("NGC_Nielsen_w loadMetadata(%s)", jsonObject);
            nielsenSdk.a(jsonObject);
        }

        /**
         * Unlike play, this always forwards the position and sets playing, so a later stop is sent
         * even if play was skipped.
         */
        void setPlayheadPosition(long position) {
            Timber.d("NGC_Nielsen_w setPlayheadPosition(%s)", position);
            nielsenSdk.a(position);
            playing = true;
        }

        /**
         * Clears playing unconditionally, so a stop that follows does nothing.
         */
        public void end() {
            Timber.d("NGC_Nielsen_w end()");
            playing = false;
            nielsenSdk.c();
        }

        /**
         * Clears only the stored metadata used for duplicate checks; the playing flag is left as
         * it is.
         */
        public void reset() {
            contentMetaData = null;
            playMetaData = null;
        }

        public boolean isValid() {
            return nielsenSdk.a();
        }

        /**
         * A missing assetid reads as "", so two objects that both lack it compare equal and the
         * second one is skipped.
         */
        private static boolean compareAssetId(JSONObject firstObject, JSONObject secondObject) {
            if (firstObject == null && secondObject == null) {
                return true;
            }
            if (firstObject == null) {
                return false;
            }
            if (secondObject == null) {
                return false;
            }
            String first = firstObject.optString(ASSET_ID, "");
            String second = secondObject.optString(ASSET_ID, "");
            return first.equals(second);
        }

        /**
         * Same rule as compareAssetId, applied to mediaURL: a missing value reads as "".
         */
        private boolean compareMediaURL(JSONObject firstObject, JSONObject secondObject) {
            if (firstObject == null && secondObject == null) {
                return true;
            }
            if (firstObject == null) {
                return false;
            }
            if (secondObject == null) {
                return false;
            }
            String first = firstObject.optString("mediaURL", "");
            String second = secondObject.optString("mediaURL", "");
            return first.equals(second);
        }
    }
}
