/*
 * Turns content-view callbacks for articles into tracking events, and remembers the last article
 * id and the current channel code for other trackers to read. Channel items only update the stored
 * channel code. Articles and expired-article wrappers update the id, log a breadcrumb and return
 * an event whose channel context is whatever code was stored last. One shared instance comes from
 * getInstance, so this stored state is common to every caller.
 */
package com.lanrezo.online.tracking.breadcrumb.trackers;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.crashlytics.android.Crashlytics;
import com.lanrezo.online.modules.article.data.ArticleData;
import com.lanrezo.online.modules.home.pojo.ChannelItemData;
import com.lanrezo.online.tracking.breadcrumb.interfaces.ContentTracker;
import com.lanrezo.online.tracking.util.ArticleTrackEventBuilder;

public class ArticleDataTracker implements ContentTracker {

    /**
     * Wraps an article shown on the limit-expired page so that trackContentView reports it under a
     * different event name than an ordinary article view.
     */
    public static class ExpiredArticleData {
        private ArticleData mArticleData;

        public ExpiredArticleData(ArticleData articleData) {
            mArticleData = articleData;
        }

        public ArticleData getArticleData() {
            return mArticleData;
        }
    }

    private static ArticleDataTracker sInstance;

    private long mLastArticleId;
    private String mChannelCode;
    private Context mContext;

    /**
     * Creates the single instance lazily; only the context from the first call is kept, and
     * contexts passed on later calls are ignored.
     */
    public static ArticleDataTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ArticleDataTracker(context);
        }
        return sInstance;
    }

    private ArticleDataTracker(Context context) {
        mContext = context;
    }

    @Override
    public TrackEvent trackContentView(int position, Object data, String selectionSource) {
        ArticleData articleData = null;
        if (data instanceof ChannelItemData) {
            // channel data only updates the channel code, no event is tracked
            setChannelCode(((ChannelItemData) data).getUrl());
            return null;
        } else if (data instanceof ArticleData) {
            articleData = (ArticleData) data;
        } else if (data instanceof ExpiredArticleData) {
            articleData = ((ExpiredArticleData) data).getArticleData();
        }

        // Any other data type, and null, yields no event and leaves the stored article id
        // unchanged.
        if (articleData == null) {
            return null;
        }

        setLastArticleId(articleData.getArticleId());
        Crashlytics.log("Opened Article: " + mLastArticleId + " - " + articleData.getTitle());

        // The wrapper type picks the event name, e.g. an ExpiredArticleData gives
        // "iapLimitExpiredPage" and a plain ArticleData gives "onArticleViewed". The channel code
        // is the one from the last ChannelItemData seen, or null if there was none.
        return ArticleTrackEventBuilder.create(data instanceof ExpiredArticleData ? "iapLimitExpiredPage" : "onArticleViewed")
                .withArticle(articleData)
                .context(mContext, "channel.code", mChannelCode)
                .local("referrer", selectionSource)
                .build();
    }

    public void setChannelCode(String code) {
        mChannelCode = code;
    }

    public long getLastArticleId() {
        return mLastArticleId;
    }

    public void setLastArticleId(long mLastArticleId) {
        this.mLastArticleId = mLastArticleId;
    }

    public String getChannelCode() {
        return mChannelCode;
    }

    @Override
    public void reset() {
        // do nothing
    }
}
