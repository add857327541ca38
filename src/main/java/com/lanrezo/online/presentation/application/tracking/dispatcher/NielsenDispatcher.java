/*
 * Forwards tracking events to the Nielsen AppSdk, but only when the Nielsen vendor has consent or
 * consent does not apply. dispatch sends each event, by type, to a handler for content video,
 * video ads or static page state. Each handler builds JSON metadata from ProviderData values and
 * drives a private wrapper around the SDK. The wrapper is created lazily and kept across calls. It
 * remembers the last play and content metadata and whether playback is active, so it drops
 * repeated starts for the same media URL or asset id and drops stops while idle.
 */
package com.lanrezo.online.presentation.application.tracking.dispatcher;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.dispatcher.TrackingDispatcher;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

import com.lanrezo.cmplib.MOLCmp;
import com.lanrezo.online.R;
import com.lanrezo.online.constants.GDPRVendor;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.utils.TextUtils;
import com.nielsen.app.sdk.AppSdk;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class NielsenDispatcher implements TrackingDispatcher {

    private static final String CONTENT_TYPE = "contentType";
    private static final String SUB_CHANNEL = "subchannel";
    private static final String CHANNEL_KEY = "channel";
    private static final String ASSET_ID = "assetid";
    public static final String VIDEO = "video";
    private static final String VIDEO_AD = "videoAd";
    private static final String STATE = "state";
    private static final String ON_VIDEO_STREAM_START = "onVideoStreamStart";
    private static final String ON_VIDEO_CONTENT_START = "onVideoContentStart";
    public static final String ON_VIDEO_STOP = "onVideoStop";
    public static final String ON_VIDEO_DISMISS = "onVideoDismiss";
    private static final String ON_VIDEO_CONTENT_FINISH = "onVideoContentFinish";
    private static final String ON_VIDEO_STREAM_PROGRESS = "onVideoStreamProgress";
    private static final String ON_VIDEO_AD_PROGRESS = "onVideoAdProgress";
    private static final String ON_VIDEO_AD_START = "onVideoAdStart";
    private static final String ON_VIDEO_AD_FINISH = "onVideoAdFinish";
    private static final String ON_VIDEO_STREAM_CONTINUOUS_START = "onVideoStreamContinuousStart";

    /**
     * Created on the first consented dispatch and reused afterwards, so its de-duplication state
     * lasts across events; the synchronized dispatch keeps updates to it one event at a time.
     */
    private NielsenWrapper mNielsen;

    /**
     * Returns null rather than a partial object if any put throws JSONException, so callers must
     * handle null.
     */
    public static JSONObject createAppInfo(Context ctx) {
        Timber.d("createAppInfo() getAppVersion=%s",
            DependencyResolverImpl.getInstance().getAppVersion());

        JSONObject appInfo = null;

        try {
            appInfo = new JSONObject()
                .put("appid", ctx.getString(R.string.nielsen_app_id))
                .put("appversion", DependencyResolverImpl.getInstance().getAppVersion())
                .put("appname", "Daily Mail Online (Android)")
                .put("sfcode", "dcr");
        } catch (JSONException e) {
            Timber.e("JSON is foobarred");
        }
        return appInfo;
    }

    @Override
    public synchronized void dispatch(final Context context, final TrackEvent trackEvent, final ProviderData data) {
        DependencyResolverImpl resolver = DependencyResolverImpl.getInstance();
        // Consent is checked before anything else, so without it no wrapper is created and the SDK
        // is never touched.
        if ( !MOLCmp.notApplicableOrConsented( GDPRVendor.Nielsen )) {
            return;
        }
        // The SDK is fetched from the resolver only once; a wrapper built around a null SDK is
        // never rebuilt and stays invalid on every later call.
        if ( mNielsen == null ) {
            mNielsen = new NielsenWrapper( resolver.getNielsenSdk() );
        }
        if ( !mNielsen.isValid() ) {
            Timber.e( "Nielsen tracking not valid" );
            return;
        }
       // Type strings other than video, videoAd and state fall through without effect.
       switch (trackEvent.getType()) {
            case VIDEO:
                handleVideoTracking(trackEvent, data);
                break;
            case VIDEO_AD:
                handleVideoAdTracking(trackEvent, data);
                break;
            case STATE:
                handleStaticMetadata(trackEvent, data);
                break;
        }
    }


    private void handleStaticMetadata(TrackEvent trackEvent, ProviderData providerData) {
        JSONObject metaDataObject = createMetadata(trackEvent, providerData);
        // createMetadata returns null only when JSON building fails, and then nothing is sent.
        if (metaDataObject == null) {
            return;
        }
        Timber.d("Event metadata: %s", metaDataObject);
        mNielsen.loadMetadata(metaDataObject);
    }

    private void handleVideoAdTracking(TrackEvent trackEvent, ProviderData providerData) {
        JSONObject videoAdMetaData = null;
        String eventName = trackEvent.getName();
        // The position is parsed for every ad event but used only for progress events.
        long position = getPlayheadPosition(providerData);
        // create the metadata object and check it is valid
        videoAdMetaData = createVideoAdData(trackEvent, providerData);
        // Ad start loads preroll metadata, progress reports the ad playhead, and finish stops
        // measurement; other ad event names are ignored.
        if (videoAdMetaData != null) {
            Timber.d("MOL_Nielsen       handleVideoAdTracking %s", eventName);
            switch (eventName) {
                case ON_VIDEO_AD_START:
                    mNielsen.loadAdMetadata(videoAdMetaData);
                    break;
                case ON_VIDEO_AD_PROGRESS:
                    mNielsen.setPlayheadPosition(position);
                    break;
                case ON_VIDEO_AD_FINISH:
                    mNielsen.stop();
                    break;
            }
        }
    }

    private void handleVideoTracking(TrackEvent trackEvent, ProviderData providerData) {
        Timber.d("MOL_Nielsen       handleVideoTracking eventName=%s",
            trackEvent.getName());
        String eventName = trackEvent.getName();
        // Both objects are built for every event, even when the case below does not use them.
        // videoMetaData is null for media with zero or missing length, and loadMetadata then
        // ignores it.
        JSONObject playObject = createPlayData(trackEvent, providerData);
        JSONObject videoMetaData = createVideoData(trackEvent, providerData);
        long position = getPlayheadPosition(providerData);
        switch (eventName) {
            // All three start events are handled the same way. The wrapper skips play if the media
            // URL matches the previous play, and skips metadata if the asset id matches.
            case ON_VIDEO_STREAM_START:
            case ON_VIDEO_STREAM_CONTINUOUS_START:
            case ON_VIDEO_CONTENT_START:
                mNielsen.play(playObject);
                mNielsen.loadMetadata(videoMetaData);

                break;
            // Progress re-sends metadata, which is a no-op for an unchanged asset id. It also
            // marks the wrapper as playing again through setPlayheadPosition.
            case ON_VIDEO_STREAM_PROGRESS:
                mNielsen.loadMetadata(videoMetaData);
                mNielsen.setPlayheadPosition(position);
                break;
            // end also clears the remembered play and content metadata, so the next start for the
            // same media is sent again.
            case ON_VIDEO_CONTENT_FINISH:
                mNielsen.end();
                break;
            case ON_VIDEO_STOP:
                mNielsen.stop();
                break;
            // Dismiss stops (only if playing) and then clears the remembered metadata. A plain
            // stop keeps that metadata, so resuming the same media is not announced again.
            case ON_VIDEO_DISMISS:
                mNielsen.stop();
                mNielsen.reset();
                break;
        }
    }

    /**
     * Play data carries a fixed channel name and the media URL; the wrapper compares the URL to
     * suppress duplicate plays.
     */
    private JSONObject createPlayData(TrackEvent trackEvent, ProviderData providerData) {
        Timber.d("createPlayData trackEvent=%s, \nproviderData=%s", trackEvent.toString(), providerData.toString());
        JSONObject metaDataObject = null;
        try {
            metaDataObject = new JSONObject()
                .put("channelName", "almelia")
                .put("mediaURL", providerData.get("mediaUrl"));

        } catch (JSONException e) {
            Timber.e("JSON is foobarred");
        }
        return metaDataObject;
    }

    private JSONObject createVideoAdData(TrackEvent trackEvent, ProviderData providerData) {
        Timber.d("createVideoAdData trackEvent=%s, \nproviderData=%s", trackEvent.toString(), providerData.toString());
        JSONObject metaDataObject = null;
        try {
            // Ads are always described as preroll, and the ad id becomes assetid, which
            // loadMetadata compares with the previous metadata.
            metaDataObject = new JSONObject().put("type", "preroll").put("assetid", providerData.get("videoAdId"));
        } catch (JSONException e) {
            Timber.e("JSON is foobarred");
        }
        return metaDataObject;
    }


    private JSONObject createVideoData(TrackEvent trackEvent, ProviderData providerData) {
        Timber.d("createVideoData trackEvent=%s, \nproviderData=%s", trackEvent.toString(), providerData.toString());
        JSONObject metaDataObject = null;
        //create the metadata object and check it is valid
        try {
            String videoLength = providerData.get("mediaDuration");
            // A missing duration or a duration of "0" yields null. Start events then still send
            // play data but no content metadata.
            if(TextUtils.isEmpty(videoLength) || "0".equals(videoLength)) {
                return null;
            }
            metaDataObject = new JSONObject()
                .put("type", "content")
                .put("assetid", providerData.get("mediaReferenceId"))
                .put("isfullepisode", "n")
                .put("program", "LanreZo " + "'" + nielsenChannel(providerData) + "'" + " Videos")
                .put("title", nielsenTitle(providerData.get("mediaTitle")))
                .put("length", videoLength);

            // The ad load type is fixed at 2 and written as the string "2".
            int loadType = 2;

            metaDataObject.put("adloadtype", "" + loadType);

            String streamed = providerData.get("supportsAds");
            // hasAds is "1" only when supportsAds reads "true" in any letter case; null or any
            // other text gives "0".
            int hasAds = Boolean.parseBoolean(streamed)?1:0;
            metaDataObject.put("hasAds", hasAds + "");
        } catch (JSONException e) {
            Timber.e("JSON is foobarred");
        }
        return metaDataObject;
    }

    private long getPlayheadPosition(ProviderData providerData) {
        long position = 0;
        try {
            // If mediaProgress cannot be parsed as a long, the failure is logged as a warning and
            // 0 is returned.
            position = Long.parseLong(providerData.get("mediaProgress"));
        } catch (NumberFormatException e) {
            Timber.w(e);
        }
        Timber.d("Nielsen AppSDK getPlayheadPosition = %s", position);

        return position;
    }

    // Maps the "home" channel to "news"
    private String nielsenChannel(ProviderData providerData) {
        String channel = providerData.get("nielsenChannel");
        // Any other value, including null, is returned unchanged.
        if("home".equals(channel)) {
            return "news";
        }
        return channel;
    }

    // Strips double quotes from the title
    private String nielsenTitle(String title) {
        // A null title becomes the empty string instead of a JSON null.
        if(title == null) {
            return "";
        }
        return title.replaceAll("\"", "");
    }

    /**
     * Creates the static JSON metadata object.
     *
     * @return the metadata, or null if the JSON could not be built
     */
    private JSONObject createMetadata(final TrackEvent trackEvent, ProviderData providerData) {

        Timber.d("createMetadata\ntrackEvent=%s,\nproviderData=%s,\nCHANNEL_CODE=%s",
            trackEvent.toString(), providerData.toString(), providerData.get(CHANNEL_KEY));
        JSONObject metaDataObject = null;

        try {
            String contentType = providerData.get(CONTENT_TYPE);
            // Articles always use assetid; other content uses the subchannel unless it is empty.
            // For example, contentType "video" with subchannel "sport" gives assetid "sport",
            // while an empty subchannel falls back to assetid.
            String assetId = contentType.equals("article") ? providerData.get(ASSET_ID) :
                providerData.get(SUB_CHANNEL).equals("") ? providerData.get(ASSET_ID) :
                    providerData.get(SUB_CHANNEL);
            metaDataObject = new JSONObject().put("type", "static")
                .put("assetid", assetId)
                .put("section", "Daily Mail App")
                .put("segB", "Daily Mail Android App");

        } catch (JSONException e) {
            Timber.e("JSON is foobarred");
        }

        return metaDataObject;
    }

    /**
     * Sits between the dispatcher and the SDK and remembers what was last sent and whether
     * playback is active, so calls that would repeat the current state are dropped.
     */
    private static class NielsenWrapper {

        private final AppSdk nielsenSdk;
        private JSONObject playMetaData = null;
        private JSONObject contentMetaData = null;
        private boolean playing = false;

        NielsenWrapper(AppSdk nielsenSdk) {
            this.nielsenSdk = nielsenSdk;
        }

        public void play(JSONObject playMetaData) {
            // A null object, or one whose mediaURL equals the remembered play data, is ignored.
            // The first play after construction or reset always goes through because the
            // remembered value is null.
            if ( playMetaData == null || compareMediaURL( this.playMetaData, playMetaData ) )  {
                return;
            }
            this.playMetaData = playMetaData;
            Timber.d( "MOL_Nielsen_w play(%s)", playMetaData );
            nielsenSdk.play( playMetaData );
            playing = true;
        }

        public void stop() {
            // A stop reaches the SDK once per playing period; repeated stops are dropped until
            // play or a playhead update sets playing again.
            if ( playing == false ) {
                return;
            }
            playing = false;
            Timber.d( "MOL_Nielsen_w stop()" );
            nielsenSdk.stop();
        }

        void loadAdMetadata( JSONObject adMetaData ) {
            // Ad metadata shares the content de-duplication slot. Loading an ad therefore replaces
            // the remembered asset id, and the next content load is sent again unless the ids
            // match.
            loadMetadata(adMetaData);
        }

        void loadMetadata( JSONObject contentMetaData ) {
            // Metadata with the same assetid as the last one sent is dropped; a missing assetid
            // compares as the empty string.
            if ( contentMetaData == null || compareAssetId( this.contentMetaData, contentMetaData ) ) {
                return;
            }
            this.contentMetaData = contentMetaData;
            Timber.d( "MOL_Nielsen_w loadMetadata(%s)", contentMetaData );
            nielsenSdk.loadMetadata( contentMetaData );
        }

        void setPlayheadPosition( long time ) {
            Timber.d( "MOL_Nielsen_w setPlayheadPosition(%s)", time);
            // Every position is forwarded without de-duplication, and the call marks playback as
            // active so that a later stop is delivered.
            nielsenSdk.setPlayheadPosition( time );
            playing = true;
        }

        public void end() {
            Timber.d( "MOL_Nielsen_w end()" );
            playing = false;
            nielsenSdk.end();
            // Clearing after end lets the same media be played and described again from the start.
            reset();
        }

        /**
         * Only the remembered metadata is cleared; the playing flag is left unchanged.
         */
        public void reset() {
            contentMetaData = null;
            playMetaData = null;
        }

        public boolean isValid() {
            return nielsenSdk != null && nielsenSdk.isValid();
        }

        private static boolean compareAssetId(JSONObject m1, JSONObject m2) {
            // Two nulls count as equal and one null counts as different; otherwise the assetid
            // values are compared, with missing keys read as empty.
            if (m1 == null && m2 == null) {
                return true;
            }
            if (m1 == null) {
                return false;
            }
            if ( m2 == null) {
                return false;
            }
            return m1.optString(ASSET_ID, "").equals(m2.optString(ASSET_ID, ""));
        }

        private boolean compareMediaURL( JSONObject m1, JSONObject m2 ) {
            // Uses the same null rules as compareAssetId but compares mediaURL values, so two play
            // objects without a URL count as the same media.
            if ( m1 == null && m2 == null ) {
                return true;
            }
            if ( m1 == null ) {
                return false;
            }
            if ( m2 == null) {
                return false;
            }
            return m1.optString("mediaURL", "").equals(m2.optString("mediaURL", ""));
        }
    }
}
