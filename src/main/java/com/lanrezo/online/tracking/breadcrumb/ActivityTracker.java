/*
 * Receives activity lifecycle callbacks and content-change notifications from activities that
 * implement ContentHolder. Each newly shown content object goes to the ContentTracker mapped to
 * its exact runtime class, and any TrackEvent that tracker returns is fired with the application.
 * The last tracked position, content and source are kept per activity so that resuming the
 * activity can replay that view. On destroy the activity is unregistered and forgotten, and all
 * content trackers are reset unless a saved instance state came first. One instance is built
 * through create and read back through getInstance.
 */
package com.lanrezo.online.tracking.breadcrumb;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.crashlytics.android.Crashlytics;
import com.lanrezo.online.application.MolApplication;
import com.lanrezo.online.modules.article.data.ArticleData;
import com.lanrezo.online.modules.home.pojo.ChannelItemData;
import com.lanrezo.online.modules.justpics.data.ImageVO;
import com.lanrezo.online.modules.video.data.VideoChannelData;
import com.lanrezo.online.tracking.breadcrumb.interfaces.ContentHolder;
import com.lanrezo.online.tracking.breadcrumb.interfaces.ContentListener;
import com.lanrezo.online.tracking.breadcrumb.interfaces.ContentTracker;
import com.lanrezo.online.tracking.breadcrumb.trackers.ArticleDataTracker;
import com.lanrezo.online.tracking.breadcrumb.trackers.ChannelTracker;
import com.lanrezo.online.tracking.breadcrumb.trackers.GalleryTracker;
import com.lanrezo.online.tracking.data.ChannelTrackingEvent;

import java.util.HashMap;

import timber.log.Timber;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks, ContentListener
{
    /**
     * Snapshot of the last tracked call for one activity, replayed by onActivityResumed.
     */
    static class TrackedValues
    {
        int position;
        Object content;
        String source;

        public TrackedValues(int position, Object content, String source)
        {
            this.position = position;
            this.content = content;
            this.source = source;
        }
    }

    private static ActivityTracker sInstance;

    /**
     * Keyed by the activity that was last resumed as a ContentHolder when track ran; the key can
     * be null if no such activity had been resumed.
     */
    private HashMap<Activity,TrackedValues> mLastTrackValue = new HashMap<>();
    /**
     * Looked up by exact class, so a subclass of a mapped type finds no tracker and is not
     * tracked.
     */
    private HashMap<Class,ContentTracker> mContentTrackers = new HashMap<>();
    private Activity mLastActivity;
    private Object mLastContent;
    /**
     * Set by onSaveInstanceState and cleared by onCreate and onResume. onDestroy reads it to tell a
     * configuration change from a finish.
     */
    private boolean mSavedInstance = false;

    private final boolean mTrackingEnabled;
    private final MolApplication mApplication;

    /**
     * Article, channel-item and expired-article content share one ArticleDataTracker, and the
     * GalleryTracker wraps it too, so resetting one of these trackers can affect the others.
     */
    private ActivityTracker(MolApplication application, boolean trackingEnabled)
    {
        mTrackingEnabled = trackingEnabled;
        mApplication = application;

        ArticleDataTracker articleTracker = ArticleDataTracker.getInstance(application);
        mContentTrackers.put(ChannelTrackingEvent.class, new ChannelTracker(application));
        mContentTrackers.put(ChannelItemData.class, articleTracker);
        mContentTrackers.put(ArticleData.class, articleTracker);
        mContentTrackers.put(ArticleDataTracker.ExpiredArticleData.class, articleTracker);
        GalleryTracker galleryTracker = new GalleryTracker(articleTracker);
        mContentTrackers.put(ImageVO.class, galleryTracker);
        mContentTrackers.put(VideoChannelData.class, galleryTracker);
    }

    public static ActivityTracker getInstance()
    {
        return sInstance;
    }

    /**
     * Only the first call builds the instance; later calls return it and ignore their arguments.
     */
    public static ActivityTracker create(MolApplication application, boolean trackingEnabled)
    {
        if(sInstance == null)
            sInstance = new ActivityTracker(application, trackingEnabled);
        return sInstance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        Timber.d(".onCreate %s",activity);
        mSavedInstance = false;
    }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityResumed(Activity activity)
    {
        Timber.d(".onResume %s",activity);
        Crashlytics.log(activity+".onResume");
        mSavedInstance = false;
        // Only ContentHolder activities become mLastActivity and get this object as their
        // listener.
        if(activity instanceof ContentHolder)
        {
            mLastActivity = activity;
            ContentHolder contentHolder = (ContentHolder)activity;
            contentHolder.setContentListener(this);

            TrackedValues value = mLastTrackValue.get(activity);
            if(value != null)
            {
                // A source reported by the holder now takes precedence over the stored one.
                String source = contentHolder.getSelectionSource();
                if(source == null)
                    source = value.source;
                // The replay still passes through the duplicate check, so it fires only when
                // mLastContent has changed since this activity tracked. For example, activity A
                // tracks X, activity B tracks Y, and A resumes: X differs from Y, so X is tracked
                // again.
                onContentChanged(value.position, value.content, source);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        Timber.d(".onPause %s",activity);
    }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
        mSavedInstance = true;
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        Timber.d(".onDestroy %s",activity);
        if(activity instanceof ContentHolder)
        {
            ContentHolder contentHolder = (ContentHolder)activity;
            contentHolder.setContentListener(null);
        }

        if(mLastActivity == activity)
            mLastActivity = null;

        // Removing the entry before a later resume means a recreated activity starts without a
        // replay value.
        mLastTrackValue.remove(activity);

        // Trackers are only reset when the activity is finishing, not on a configuration change
        if(!mSavedInstance)
        {
            for(ContentTracker tracker : mContentTrackers.values())
                tracker.reset();
        }
    }

    @Override
    public void onContentChanged(int position, Object content, String source)
    {
        // Null content, content equal to the previous content, or tracking turned off at creation
        // all do nothing, and mLastContent is then left unchanged.
        if(content != null && !content.equals(mLastContent) && mTrackingEnabled)
        {
            mLastContent = content;
            track(position, content, source);
        }
    }

    private void track(int position, Object content, String source)
    {
        ContentTracker tracker = mContentTrackers.get(content.getClass());
        if(tracker != null)
        {
            TrackEvent event = tracker.trackContentView(position, content, source);
            if(event != null)
                event.fire(mApplication);

            // The replay value is stored even when the tracker returns no event, but it is not
            // stored when no tracker matches the class.
            mLastTrackValue.put(mLastActivity, new TrackedValues(position, content, source));
        }
    }

    /**
     * Drops the replay value for one activity, so its next resume tracks nothing until new content
     * arrives.
     */
    public void reset(Activity activity)
    {
        mLastTrackValue.remove(activity);
    }

    /**
     * Takes the class mapped in the constructor, for example ArticleData.class; an unmapped class
     * does nothing.
     */
    public void resetContentTracker(Class trackingClass)
    {
        ContentTracker tracker = mContentTrackers.get(trackingClass);
        if(tracker != null)
            tracker.reset();
    }

    /**
     * Clears the duplicate check, so the next non-null content is tracked even if it equals the
     * last one.
     */
    public void resetLastContent()
    {
        mLastContent = null;
    }
}
