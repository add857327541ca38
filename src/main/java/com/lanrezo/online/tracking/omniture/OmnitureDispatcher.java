/*
 * Forwards tracked app events to calls on com.adobe.mobile classes, as EventTracker's
 * EventDispatcher. dispatch turns each tag string into an int event code, computing it once with
 * getTrackType and caching it in mEventMap, and then switches on that code. Page-style events pass
 * a page name built as siteSection/channel/contentType, together with a copy of the event map, to
 * a_2.a. Action-style events first write that page name into the map under pageName, then pass a
 * fixed label and a copy of the map to a_2.b. The constructor hands the application context to
 * g.a.
 */
package com.lanrezo.online.tracking.omniture;

import android.content.Context;
import android.util.Log;

import com.adobe.mobile.a_2;
import com.adobe.mobile.g;
import com.lanrezo.online.tracking.EventTracker.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

public final class OmnitureDispatcher implements EventDispatcher {

    /**
     * Event codes are distinct ints used only for assignment and as switch labels inside this
     * class; any new code must differ from all the others, NOT_VALID included.
     */
    private static final int TYPE_ON_VIDEO_AD_START = 117;
    private static final int TYPE_ON_VIDEO_AD_FINISH = 118;
    private static final int TYPE_ON_VIDEO_CONTENT_START = 119;
    private static final int TYPE_ON_VIDEO_CONTENT_FINISH = 120;
    private static final int TYPE_ARTICLE_DEEP_LINK = 124;
    private static final int TYPE_LOGIN_SUCCESS = 123;
    private static final int TYPE_REGISTRATION_SUCCESS = 122;
    private static final int TYPE_COMMENTS_VIEWED = 103;
    private static final int TYPE_SHOW_REGISTRATION = 121;

    private static final String TAG_LOG = OmnitureDispatcher.class.getSimpleName();
    /**
     * Cache from tag to event code, shared across calls. It is a plain HashMap touched only inside
     * the synchronized dispatch, so calls on one instance never access it at the same time. It
     * grows by one entry per distinct tag, unknown tags included.
     */
    private Map<String, Integer> mEventMap = new HashMap<String, Integer>();
    private static final int TYPE_ARTICLE_SHARED = 100;

    /**
     * Code for tags that match no constant; no case in dispatch handles it, so such events are
     * only logged.
     */
    private static final int NOT_VALID = -1;
    private static final int TYPE_ARTICLE_VIEWED = 101;
    private static final int TYPE_CHANNEL_VIEWED = 102;
    private static final int TYPE_COMMENTS_SUBMITTED = 104;
    private static final int TYPE_WEBLINK_CLICKED = 107;
    private static final int TYPE_SHOW_LOGIN = 109;
    private static final int TYPE_IMAGE_VIEWED = 110;
    private static final int TYPE_ON_VIDEO_STREAM_STARTED = 111;
    private static final int TYPE_THUMBS_VIEWED = 113;
    private static final int TYPE_SETTINGS_SHOWN = 114;
    private static final int TYPE_PICK_FAVORITE_CHANNELS = 115;
    private static final int TYPE_SELECT_FAVORITE_CHANNEL = 116;

    /**
     * context must not be null; its application context, not context itself, is what g.a receives.
     */
    public OmnitureDispatcher(Context context) {
        g.a(context.getApplicationContext());
    }

    /**
     * hashMap must not be null, since siteSection is read from it before the switch; the context
     * argument is not used. Missing keys do not fail, because string concatenation turns them into
     * "null": siteSection "news" with no channel and contentType "video" gives "news/null/video".
     */
    @Override
    public synchronized void dispatch(Context context, String tag, final HashMap<String, String> hashMap) {
        Log.d(TAG_LOG, "Omniture: " + tag);
        Integer eventCode = mEventMap.get(tag);
        // A miss computes the code once and stores it, NOT_VALID included, so a repeated unknown
        // tag skips getTrackType and its "No event matches" log after the first time.
        if (eventCode == null) {
            eventCode = getTrackType(tag);
            mEventMap.put(tag, eventCode);
        }
        String siteSection = hashMap.get("siteSection");
        // eventCode is never null here because every cached value comes from getTrackType, so
        // unboxing it for the switch cannot throw.
        switch (eventCode) {
            case TYPE_ARTICLE_VIEWED:
                // Page-style event: with siteSection "news", channel "sport" and contentType
                // "article", the page name is "news/sport/article". A new HashMap copy is passed,
                // so later changes to the caller's map do not reach it.
                a_2.a(siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"), new HashMap<String, String>(hashMap));
                break;
            case TYPE_CHANNEL_VIEWED:
                a_2.a(siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"), new HashMap<String, String>(hashMap));
                break;
            case TYPE_COMMENTS_VIEWED:
                a_2.a(siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"), new HashMap<String, String>(hashMap));
                break;
            case TYPE_COMMENTS_SUBMITTED:
                a_2.a(siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"), new HashMap<String, String>(hashMap));
                break;
            case TYPE_ARTICLE_SHARED:
                // Action-style event: unlike the page-style cases, this writes pageName into the
                // caller's own map, so the caller still sees that entry after dispatch returns.
                // The copy taken afterwards carries the entry to a_2.b.
                hashMap.put(OmnitureConstants.PAGE_NAME, siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"));
                a_2.b("Social Share Button Clicked", new HashMap<String, String>(hashMap));
                break;
            case TYPE_SHOW_LOGIN:
                a_2.a(siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"), new HashMap<String, String>(hashMap));
                break;
            case TYPE_IMAGE_VIEWED:
                a_2.a(siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"), new HashMap<String, String>(hashMap));
                break;
            case TYPE_THUMBS_VIEWED:
                a_2.a(siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"), new HashMap<String, String>(hashMap));
                break;
            case TYPE_SETTINGS_SHOWN:
                a_2.a(siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"), new HashMap<String, String>(hashMap));
                break;
            case TYPE_PICK_FAVORITE_CHANNELS:
                a_2.a(siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"), new HashMap<String, String>(hashMap));
                break;
            case TYPE_SHOW_REGISTRATION:
                a_2.a(siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"), new HashMap<String, String>(hashMap));
                break;

            case TYPE_ON_VIDEO_STREAM_STARTED:
                hashMap.put(OmnitureConstants.PAGE_NAME, siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"));
                a_2.b("Video Stream Started", new HashMap<String, String>(hashMap));
                break;
            case TYPE_SELECT_FAVORITE_CHANNEL:
                hashMap.put(OmnitureConstants.PAGE_NAME, siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"));
                a_2.b("Favourite Channel Selected", new HashMap<String, String>(hashMap));
                break;

            case TYPE_ON_VIDEO_AD_START:
                hashMap.put(OmnitureConstants.PAGE_NAME, siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"));
                a_2.b("Video Ad Started", new HashMap<String, String>(hashMap));
                break;
            case TYPE_ON_VIDEO_AD_FINISH:
                hashMap.put(OmnitureConstants.PAGE_NAME, siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"));
                a_2.b("Video Ad Completed", new HashMap<String, String>(hashMap));
                break;
            case TYPE_ON_VIDEO_CONTENT_START:
                // The media length key is removed from the caller's map before the copy, so it is
                // absent both from what is sent and from the caller's map afterwards; the ad
                // events above keep it.
                hashMap.remove(OmnitureConstants.Videos.APP_MEDIA_LENGTH);
                hashMap.put(OmnitureConstants.PAGE_NAME, siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"));
                a_2.b("Video Content Started", new HashMap<String, String>(hashMap));
                break;
            case TYPE_ON_VIDEO_CONTENT_FINISH:
                hashMap.remove(OmnitureConstants.Videos.APP_MEDIA_LENGTH);
                hashMap.put(OmnitureConstants.PAGE_NAME, siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"));
                a_2.b("Video Completed", new HashMap<String, String>(hashMap));
                break;
            // Deep-link views are sent the page-style way, the same as TYPE_ARTICLE_VIEWED.
            case TYPE_ARTICLE_DEEP_LINK:
                a_2.a(siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"), new HashMap<String, String>(hashMap));
                break;
            case TYPE_REGISTRATION_SUCCESS:
                hashMap.put(OmnitureConstants.PAGE_NAME, siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"));
                a_2.b("Registered Success", new HashMap<String, String>(hashMap));
                break;
            case TYPE_LOGIN_SUCCESS:
                hashMap.put(OmnitureConstants.PAGE_NAME, siteSection + "/" + hashMap.get("channel") + "/" + hashMap.get("contentType"));
                a_2.b("Logged In Success", new HashMap<String, String>(hashMap));
                break;
        }


    }

    /**
     * Maps a tag to its event code by comparing it with each ON_* constant in turn. It is called
     * only on a cache miss, so this linear chain of equals checks runs once per distinct tag.
     */
    private Integer getTrackType(String tag) {
        Integer eventCode;
        // equals is called on the constant, so a null tag makes every comparison false rather than
        // throwing, and it ends up as NOT_VALID.
        if (OmnitureConstants.ON_ARTICLE_VIEWED.equals(tag)) {
            eventCode = TYPE_ARTICLE_VIEWED;
        } else if (OmnitureConstants.ON_CHANNEL_VIEWED.equals(tag)) {
            eventCode = TYPE_CHANNEL_VIEWED;
        } else if (OmnitureConstants.ON_IMAGE_VIEWED.equals(tag)) {
            eventCode = TYPE_IMAGE_VIEWED;
        } else if (OmnitureConstants.ON_COMMENTS_VIEWED.equals(tag)) {
            eventCode = TYPE_COMMENTS_VIEWED;
        } else if (OmnitureConstants.ON_COMMENTS_SUBMITTED.equals(tag)) {
            eventCode = TYPE_COMMENTS_SUBMITTED;
        } else if (OmnitureConstants.ON_WEBLINK_CLICKED.equals(tag)) {
            eventCode = TYPE_WEBLINK_CLICKED;
        } else if (OmnitureConstants.ON_ARTICLE_SHARED.equals(tag)) {
            eventCode = TYPE_ARTICLE_SHARED;
        } else if (OmnitureConstants.ON_SHOW_LOGIN.equals(tag)) {
            eventCode = TYPE_SHOW_LOGIN;
        } else if (OmnitureConstants.ON_VIDEO_STREAM_STARTED.equals(tag)) {
            eventCode = TYPE_ON_VIDEO_STREAM_STARTED;
        } else if (OmnitureConstants.ON_VIDEO_AD_START.equals(tag)) {
            eventCode = TYPE_ON_VIDEO_AD_START;
        } else if (OmnitureConstants.ON_VIDEO_AD_FINISH.equals(tag)) {
            eventCode = TYPE_ON_VIDEO_AD_FINISH;
        } else if (OmnitureConstants.ON_VIDEO_CONTENT_START.equals(tag)) {
            eventCode = TYPE_ON_VIDEO_CONTENT_START;
        } else if (OmnitureConstants.ON_VIDEO_CONTENT_FINISH.equals(tag)) {
            eventCode = TYPE_ON_VIDEO_CONTENT_FINISH;
        } else if (OmnitureConstants.ON_THUMBS_VIEWED.equals(tag)) {
            eventCode = TYPE_THUMBS_VIEWED;
        } else if (OmnitureConstants.ON_SETTINGS_SHOWN.equals(tag)) {
            eventCode = TYPE_SETTINGS_SHOWN;
        } else if (OmnitureConstants.ON_PICKED_FAVORITE_CHANNELS.equals(tag)) {
            eventCode = TYPE_PICK_FAVORITE_CHANNELS;
        } else if (OmnitureConstants.ON_SELECT_FAVORITE_CHANNELS.equals(tag)) {
            eventCode = TYPE_SELECT_FAVORITE_CHANNEL;
        } else if (OmnitureConstants.ON_SHOW_REGISTRATION.equals(tag)) {
            eventCode = TYPE_SHOW_REGISTRATION;
        } else if (OmnitureConstants.ON_LOGIN_SUCCESS.equals(tag)) {
            eventCode = TYPE_LOGIN_SUCCESS;
        } else if (OmnitureConstants.ON_REGISTRATION_SUCCESS.equals(tag)) {
            eventCode = TYPE_REGISTRATION_SUCCESS;
        } else if (OmnitureConstants.ON_ARTICLE_DEEP_LINK_VIEWED.equals(tag)) {
            eventCode = TYPE_ARTICLE_DEEP_LINK;
        } else {
            eventCode = NOT_VALID;
            Log.d(TAG_LOG, "No event matches: " + tag);
        }
        return eventCode;
    }

}
