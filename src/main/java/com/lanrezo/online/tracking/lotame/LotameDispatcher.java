/*
 * Sends article-view data to Lotame through c. The constructor reads a client id from the manifest
 * meta-data, builds c with it and calls g. dispatch caches each event's type in mEventMap. For
 * article views, it passes each data entry to a under the act key, then calls b when e returns
 * true. All other events are ignored.
 */
package com.lanrezo.online.tracking.lotame;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.a.a.c;
import com.lanrezo.online.tracking.EventTracker$EventDispatcher;

import java.util.HashMap;
import java.util.Map;

public final class LotameDispatcher implements EventTracker$EventDispatcher {

    private static final String TAG_LOG = LotameDispatcher.class.getSimpleName();

    private static final String KEY_LOTAME_ID = "com.lanrezo.online.tracking.lotame.client_id";

    private static final int NOT_VALID = -1;
    private static final int ARTICLE_VIEWED = 23;
    private Map<String, Integer> mEventMap;
    private c mCrowdControl;

    /**
     * A missing meta-data block or a negative id throws RuntimeException, so a bad manifest fails
     * at construction. A missing package only prints a stack trace and leaves mCrowdControl null.
     */
    public LotameDispatcher(Context context) {
        mEventMap = new HashMap<>();
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            // getInt falls back to NOT_VALID when the key is absent. For example, an id of 1234 is
            // kept, while no entry gives -1 and leads to the throw.
            int clientId = app.metaData == null ? NOT_VALID : app.metaData.getInt(KEY_LOTAME_ID, NOT_VALID);
            if(clientId > NOT_VALID)
                mCrowdControl = new c(context, clientId);
            else
                throw new RuntimeException("You must declare an id for lotame in the meta-data of your manifest.xml "+KEY_LOTAME_ID);
            // This line is reached only after c has been built, since the else branch throws.
            mCrowdControl.g();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void dispatch(Context context, String event, HashMap<String, String> data) {

        Integer event_type = mEventMap.get(event);
        if (event_type == null)
            mEventMap.put(event, event_type = getTrackType(event));

        switch (event_type) {
            case ARTICLE_VIEWED:
                // Any exception here, including one from a null data map, is printed and swallowed
                // rather than passed to the caller.
                try {
                    // Each entry is sent to Lotame as an "act" value of the form "key value"
                    for (Map.Entry tag : data.entrySet()) {
                        mCrowdControl.a(LotameConstants$Keys.ACTION,
                                tag.getKey() + " " + tag.getValue());
                    }

                    if(mCrowdControl.e()) {
                        mCrowdControl.b();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:

        }
    }


    /**
     * onArticleViewed is the only known event; any other name logs an error once and is cached as
     * NOT_VALID.
     */
    private Integer getTrackType(String event) {
        int result;
        if (LotameConstants.ON_ARTICLE_VIEWED.equals(event)) {
            result = ARTICLE_VIEWED;
        } else {
            Log.e(TAG_LOG, "No event matches: " + event);
            result = NOT_VALID;
        }
        return result;
    }
}
