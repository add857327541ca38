/*
 * Forwards tracked events to comScore. On the first use of an event name, dispatch classifies it
 * with getTrackType and caches the result in mEventMap. Events classed as views first record the
 * page name through ReferProvider and then go to comScore.view, hidden events go to
 * comScore.hidden, and names that match nothing do nothing. dispatch is synchronized, so the cache
 * and the calls stay consistent across threads.
 */
package com.lanrezo.online.tracking.comscore;

import android.content.Context;
import android.util.Log;

import com.comscore.analytics.comScore;
import com.lanrezo.online.tracking.EventTracker$EventDispatcher;
import com.lanrezo.online.tracking.provider.ReferProvider;

import java.util.HashMap;
import java.util.Map;

public final class ComScoreDispatcher implements EventTracker$EventDispatcher {

    private static final String TAG_LOG = ComScoreDispatcher.class.getSimpleName();

    /**
     * This is the type stored for names that match nothing; it stays cached, so the error for an
     * unknown name is logged only once.
     */
    private static final int NOT_VALID = -1;
    private static final int VIEW = 0;
    private static final int HIDDEN = 1;

    /**
     * Maps an event name to its track type; it fills lazily and is only touched inside the
     * synchronized dispatch.
     */
    private Map<String, Integer> mEventMap;

    public ComScoreDispatcher() {
        mEventMap = new HashMap<>();
    }

    @Override
    public synchronized void dispatch(Context context, String event, HashMap<String, String> data) {
        Integer event_type = mEventMap.get(event);
        if (event_type == null)
            mEventMap.put(event, event_type = getTrackType(event));

        String pageName = null;
        // When data is null, pageName stays null and that null is still passed to ReferProvider
        // for view events.
        if (data != null) {
            pageName = data.get("name");
            Log.d("TAG","Page: "+pageName);
        }
        Log.d(TAG_LOG, "Current page is: " + pageName);

        switch (event_type) {
            case VIEW:
                // Records the page before the view call; for example, onArticleViewed with name
                // "Home" stores "Home" as the last path.
                ReferProvider.setLastPath(pageName);
                comScore.view(data);
                break;
            case HIDDEN:
                comScore.hidden(data);
                break;
            default:
        }
    }

    /**
     * Returns HIDDEN for onButtonClicked, onAppStart and trackError, and VIEW for every other
     * listed event. A null or unknown name gives NOT_VALID.
     */
    private Integer getTrackType(String event) {
        int result;
        if (ComScoreConstants.ON_ARTICLE_VIEWED.equals(event)) {
            result = VIEW;
        } else if (ComScoreConstants.ON_IMAGE_VIEWED.equals(event)) {
            result = VIEW;
        } else if (ComScoreConstants.ON_GALLERY_VIEWED.equals(event)) {
            result = VIEW;
        } else if (ComScoreConstants.ON_RELATED_ARTICLE_CLICKED.equals(event)) {
            result = VIEW;
        } else if (ComScoreConstants.ON_COMMENTS_VIEWED.equals(event)) {
            result = VIEW;
        } else if (ComScoreConstants.ON_BUTTON_CLICKED.equals(event)) {
            result = HIDDEN;
        } else if (ComScoreConstants.ON_CHANNEL_VIEWED.equals(event)) {
            result = VIEW;
        } else if (ComScoreConstants.TRACK_LOGIN_STATUS.equals(event)) {
            result = VIEW;
        } else if (ComScoreConstants.ON_COMMENT_ADDED.equals(event)) {
            result = VIEW;
        } else if (ComScoreConstants.ON_APP_START.equals(event)) {
            result = HIDDEN;
        } else if (ComScoreConstants.TRACK_ERROR.equals(event)) {
            result = HIDDEN;
        } else {
            Log.e(TAG_LOG, "No event matches: " + event);
            result = NOT_VALID;
        }
        return result;
    }

}
