/*
 * Sends tracking events to Adobe Analytics. dispatch adds login status, GDPR consent and the
 * device site section to the shared ProviderData, then builds a page name from the channel and
 * content type values already in that data. It drops events whose raw name is on the configured
 * ignore list. State-typed events go to Analytics.trackState under the page name. Every other
 * event has the page name added to its data and goes to Analytics.trackAction under an action name
 * chosen from its raw event name. Login, consent and the ignore list are read from AppDependencies
 * on every call.
 */
package com.lanrezo.online.tracking.dispatcher;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.dispatcher.TrackingDispatcher;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

import com.adobe.mobile.Analytics;
import com.lanrezo.online.R;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.modules.privacy.PrivacyConsent.ConsentState;
import com.lanrezo.online.stores.prefs.ChannelStore;
import com.lanrezo.online.stores.settings.AnalyticsHelper;

import java.util.HashMap;

/**
 * The class holds only static constants, so calls to dispatch share no state except the singleton
 * stores they read.
 */
public final class OmnitureDispatcher implements TrackingDispatcher {

    /**
     * These are keys in ProviderData. channel and contentType are read but never set here, so they
     * must already be in the data when dispatch runs.
     */
    private static final String CHANNEL_KEY = "channel";
    private static final String CONTENT_TYPE_KEY = "contentType";
    private static final String PAGE_NAME_KEY = "pageName";
    private static final String STATE = "state";
    private static final String SITE_SECTION_KEY = "siteSection";
    private static final String LOGIN_STATUS_KEY = "loginStatus";

    /**
     * This is the root of every page name, and it is also the phone site section, so page names
     * take the form MoLAndroid/<channel>/<contentType>.
     */
    private static final String PAGE_NAME_ROOT = "MoLAndroid";

    private static final String SITE_SECTION_PHONE = PAGE_NAME_ROOT;
    private static final String SITE_SECTION_TABLET = PAGE_NAME_ROOT + "Tablet";

    private static final String SLASH = "/";

    private static final String LOGGED_IN = "Logged In";
    private static final String LOGGED_OUT = "Logged Out";

    /**
     * dispatch matches the raw event names below and replaces them with the readable action names
     * that follow.
     */
    private static final  String TRACK_ARTICLE_SHARED = "trackArticleShared";

    private static final  String TRACK_IMAGE_SHARE = "trackImageShare";


    private static final  String TRACK_EDIT_FAVOURITE_CHANNELS = "trackEditFavouriteChannels";


    private static final  String TRACK_COMMENT_ADDED = "trackCommentAdded";

    private static final  String TRACK_USER_LOGIN = "trackUserLogin";

    private static final  String TRACK_REGISTRATION = "trackRegistration";


    private static final  String SOCIAL_SHARE_BUTTON_CLICKED = "Social Share Button Clicked";

    private static final  String FAVOURITE_CHANNEL_SELECTED = "Favourite Channel Selected";

    private static final  String COMMENT_ADDED = "Comment Added";


    private static final  String LOGGED_IN_SUCCESSFULLY = "Logged in Successfully";

    private static final  String REGISTERED_SUCCESSFULLY = "Registered Successfully";




    /**
     * PageTrackingProvider writes these finding-method values into gallery.mode and
     * thumbnail.mode, chosen from the previous page's second level.
     */
    public static class ImageFindingMethod {
        public static final String IMAGE_ARTICLE = "image_article";

        public static final String IMAGE_GALLERY = "image_gallery";

        public static final String IMAGE_PHOTO_CHANNEL = "image_photo_channel";

        public static final String GALLERY_ARTICLE = "gallery_article";

        public static final String GALLERY_PHOTO_CHANNEL = "gallery_photo_channel";

    }


    /**
     * The video stream start, continuous start and 25%/50% progress events are matched by inline
     * literals in dispatch rather than by these constants.
     */
    private static final  String ON_VIDEO_CONTENT_START = "onVideoContentStart";

    private static final  String ON_VIDEO_CONTENT_FINISH = "onVideoContentFinish";

    private static final  String VIDEO_CONTENT_STARTED = "Video Content Started";

    private static final  String VIDEO_STREAM_CONTINUOUS_STARTED ="Video Stream Continuous Play Started";



    private static final  String ON_VIDEO_AD_START = "onVideoAdStart";

    private static final  String ON_VIDEO_AD_FINISH = "onVideoAdFinish";

    private static final  String VIDEO_AD_STARTED ="Video Ad Started";

    private static final  String VIDEO_AD_COMPLETED ="Video Ad Completed";


    private static final  String VIDEO_STREAM_STARTED ="Video Stream Started";


    private static final  String VIDEO_COMPLETED ="Video Completed";


    private static final  String VIDEO_25_PERCENT ="Video content 25% reached";

    private static final  String VIDEO_50_PERCENT ="Video content 50% reached";



    /**
     * Synchronized on the instance, so calls through one dispatcher run one at a time. data is
     * changed in place before the ignore check, so an ignored event still leaves loginStatus,
     * siteSection and possibly gdprStatus in it.
     */
    @Override
    public synchronized void dispatch(Context ctx, TrackEvent event, ProviderData data) {


        AppDependencies appDependencies = AppDependencies.getInstance();

        ChannelStore channelStore = appDependencies.getChannelStore();


        // Login status is read from the store at dispatch time, not when the event was created.
        if (channelStore.isUserLoggedIn()) {
            data.with(LOGIN_STATUS_KEY, LOGGED_IN);
        } else {
            data.with(LOGIN_STATUS_KEY, LOGGED_OUT);
        }

        AnalyticsHelper analyticsHelper = appDependencies.getAnalyticsHelper();
        ConsentState gdprStatus = analyticsHelper.getConsentState();
        // No gdprStatus key is written while consent is NOT_SET or GDPR does not apply. AGREE maps
        // to GDPR ENABLED, and any other set state maps to GDPR DISABLED.
        if (analyticsHelper.isGdprApplicable() && gdprStatus != ConsentState.NOT_SET) {

            String gdprStatusString = gdprStatus == ConsentState.AGREE ? "GDPR ENABLED" : "GDPR DISABLED";
            data.with("gdprStatus", gdprStatusString);
        }

        boolean isTablet = ctx.getResources().getBoolean(R.bool.isTablet);

        data.with(SITE_SECTION_KEY, isTablet ? SITE_SECTION_TABLET : SITE_SECTION_PHONE);

        // The channel value must be present, because a null here throws on startsWith. A channel
        // that starts with /topic/ loses its leading slash so the SLASH prefix below doesn't
        // double it: /topic/football becomes topic/football and then the path /topic/football. A
        // channel such as news gives /news.
        String channelValue = data.get(CHANNEL_KEY);
        if (channelValue.startsWith("/topic/")) {
            channelValue = channelValue.substring(1);
        }

        // build page name dynamically
        String path = SLASH + channelValue;

        // - add content type
        path += SLASH + data.get(CONTENT_TYPE_KEY);



        // Example: channel /topic/football with contentType article gives
        // MoLAndroid/topic/football/article.
        String pageName = PAGE_NAME_ROOT + path;



        // The ignore list is checked against this raw name, before any renaming below. Entries
        // must therefore use names like trackArticleShared, not Social Share Button Clicked.
        String eventName = event.getName();

        // events configured to be ignored are not sent
        if (channelStore.getTrackingConfig().getIgnoredOmnitureEvents().contains(eventName)) {
            return;
        }

        // State events are chosen by type, not name. Their context data has no pageName key,
        // because that key is only added in the action branch.
        if (STATE.equals(event.getType())) {

            // getDataAsMap must return a HashMap, otherwise this cast throws ClassCastException.
            HashMap contextData = (HashMap) data.getDataAsMap();

            Analytics.trackState(pageName, contextData);
        } else {

            // pageName is added before the map is taken, so the action's context data carries it.
            data.with(PAGE_NAME_KEY, pageName);



            HashMap contextData = (HashMap) data.getDataAsMap();



            // Article, image and video shares all collapse to the single action name Social Share
            // Button Clicked. The topic branch below tests eventName rather than event.getName(),
            // but both still hold the raw name at that point.
            if ( event.getName().equals(TRACK_ARTICLE_SHARED) ) {
                eventName = SOCIAL_SHARE_BUTTON_CLICKED;
            } else if ( event.getName().equals(TRACK_IMAGE_SHARE)) {
                eventName = SOCIAL_SHARE_BUTTON_CLICKED;
            }else if ( event.getName().equals("trackVideoShare")) {
                eventName = SOCIAL_SHARE_BUTTON_CLICKED;
            } else if ( event.getName().equals(TRACK_EDIT_FAVOURITE_CHANNELS)) {
                eventName = FAVOURITE_CHANNEL_SELECTED;
            }else if ( event.getName().equals(TRACK_COMMENT_ADDED)) {
                eventName = COMMENT_ADDED;
            } else if ( event.getName().equals(TRACK_USER_LOGIN)) {
                eventName = LOGGED_IN_SUCCESSFULLY;
            }else if ( event.getName().equals(TRACK_REGISTRATION)) {
                eventName = REGISTERED_SUCCESSFULLY;

            }else if (event.getName().equals("onVideoStreamStart")) {
                eventName = VIDEO_STREAM_STARTED;
            }else if (event.getName().equals("onVideoStreamContinuousStart")) {
                eventName = VIDEO_STREAM_CONTINUOUS_STARTED;

            }else if (event.getName().equals(ON_VIDEO_AD_START)) {
                eventName = VIDEO_AD_STARTED;
            }else if (event.getName().equals(ON_VIDEO_AD_FINISH)) {
                eventName = VIDEO_AD_COMPLETED;

            }else if (event.getName().equals(ON_VIDEO_CONTENT_START)) {
                eventName = VIDEO_CONTENT_STARTED;
            }else if (event.getName().equals(ON_VIDEO_CONTENT_FINISH)) {
                eventName = VIDEO_COMPLETED;
            }else if (event.getName().equals("onVideoStream25percent")) {
                eventName = VIDEO_25_PERCENT;

            }else if (event.getName().equals("onVideoStream50percent")) {
                eventName = VIDEO_50_PERCENT;
            }else if(eventName.equals("onUserTopicSelected") || eventName.equals("onUserTopicRemoved")) {
                // topic events are sent with the page name
                eventName = pageName;
            }else {
                // Any name not listed above reaches trackAction as a null action name, along with
                // the context data.
                eventName=null;
            }





            Analytics.trackAction(eventName, contextData);
        }
    }
}
