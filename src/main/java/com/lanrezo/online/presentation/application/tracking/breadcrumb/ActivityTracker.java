/*
 * Routes page-view tracking from activities to per-content-type trackers. Each resumed
 * ContentHolder activity gets this object as its listener, and onContentChanged drops repeated
 * content and passes the rest to the ContentTracker registered for its exact runtime class, firing
 * the returned event on the application. The last tracked values are kept per activity and
 * replayed on resume. Destroying an activity drops its entry and resets every tracker, unless
 * instance state was saved since the last create or resume.
 */
package com.lanrezo.online.presentation.application.tracking.breadcrumb;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.gallery.pojo.ImageVO;
import com.lanrezo.online.presentation.application.MolApplication;
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentHolder;
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentListener;
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentTracker;
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ArticleDataTracker;
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker;
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.GalleryTracker;
import com.lanrezo.online.presentation.application.tracking.data.ChannelTrackingEvent;
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource;
import com.lanrezo.online.presentation.article.pojo.ArticleData;
import com.lanrezo.online.presentation.home.pojo.ChannelItemData;
import com.lanrezo.online.presentation.video.data.VideoChannelData;

import java.util.HashMap;

import timber.log.Timber;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks, ContentListener
{

    /**
     * Static switch read on each resume; when false, a resumed activity's last tracked values are
     * not replayed.
     */
    public static boolean trackActivityResumeEnabled = true;

    private final MolApplication mApplication;

    /**
     * Last tracked position, content and source, keyed by the activity that was current when the
     * event fired; entries are dropped on destroy or reset(Activity).
     */
    private final HashMap<Activity, TrackedValues> mLastTrackValue = new HashMap<>();
    /**
     * Keyed by exact runtime class, so a subclass of a registered type finds no tracker and is not
     * tracked.
     */
    private final HashMap<Class, ContentTracker> mContentTrackers  = new HashMap<>();

    static class TrackedValues
    {
        int            position;
        Object         content;
        ReferringSource source;

        public TrackedValues(int position, Object content, ReferringSource source)
        {
            this.position = position;
            this.content = content;
            this.source = source;
        }
    }

    private static ActivityTracker sInstance;
    private final boolean          mTrackingEnabled;
    /**
     * True once an activity saves instance state, and false again on any create or resume; it
     * decides whether a destroy resets the trackers.
     */
    private       boolean          mSavedInstance  = false;
    /**
     * Last content passed on to track; equal content arriving again is ignored until this changes
     * or resetLastContent clears it.
     */
    private       Object           mLastContent;
    private       Activity         mLastActivity;

    private ActivityTracker(MolApplication application, boolean trackingEnabled)
    {
        mTrackingEnabled = trackingEnabled;
        mApplication = application;

        //register content trackers
        ArticleDataTracker articleTracker = ArticleDataTracker.getInstance(application);
        mContentTrackers.put(ChannelTrackingEvent.class, ChannelTracker.getInstance(application));
        mContentTrackers.put(ChannelItemData.class, articleTracker);
        mContentTrackers.put(ArticleData.class, articleTracker);
        mContentTrackers.put(ArticleDataTracker.ExpiredArticleData.class, articleTracker);
        // Images and video channel data share one GalleryTracker, which reads the last article id
        // from the same article tracker.
        GalleryTracker galleryTracker = new GalleryTracker(articleTracker);
        mContentTrackers.put(ImageVO.class, galleryTracker );
        mContentTrackers.put(VideoChannelData.class, galleryTracker);

    }

    /**
     * Returns null until create has been called.
     */
    public static ActivityTracker getInstance()
    {
        return sInstance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        Timber.d(".onCreate %s", activity);
        mSavedInstance = false;
    }

    @Override
    public void onActivityStarted(Activity activity)
    {


    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        Timber.d(".onResume %s", activity);
        DependencyResolverImpl.getInstance().getFirebaseCrashlytics().log(activity + ".onResume");
        mSavedInstance = false;
        // Only ContentHolder activities become mLastActivity and get replays; others are only
        // logged.
        if (activity instanceof ContentHolder)
        {
            mLastActivity = activity;
            ContentHolder viewHolder = (ContentHolder) activity;
            viewHolder.setContentListener(this);

            // Set the current page tracking to the last value of the activity
            TrackedValues trackedValues = mLastTrackValue.get(activity);
            // The replay goes through onContentChanged, so nothing fires if the stored content
            // still equals mLastContent, as when nothing else was tracked since this activity last
            // tracked.
            if (trackedValues != null && trackActivityResumeEnabled)
            {
                ReferringSource source = viewHolder.getSelectionSource();
                // The holder's current selection source wins; the stored source is used only when
                // the holder returns null.
                source = source == null ? trackedValues.source : source;
                onContentChanged(trackedValues.position, trackedValues.content, source);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        Timber.d(".onPause %s", activity);
        // Fired for every paused activity, ContentHolder or not.
        TrackEvent.create("onPageUnload")
                .build()
                .fire(activity.getApplicationContext());
    }

    @Override
    public void onActivityStopped(Activity activity)
    {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
    {
        mSavedInstance = true;
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        Timber.d(".onDestroy %s", activity);

        if (activity instanceof ContentHolder)
        {
            ((ContentHolder) activity).setContentListener(null);
        }

        if (mLastActivity == activity)
        {
            mLastActivity = null;
        }

        mLastTrackValue.remove(activity);

        //only reset the trackers if no instance state was saved since the last activity creation or resume
        if (!mSavedInstance)
        {
            // An activity destroyed for a configuration change after saving state keeps the
            // gallery counters, while one destroyed without saving resets them.
            for (ContentTracker tracker : mContentTrackers.values())
            {
                tracker.reset();
            }
        }
    }

    @Override
    public void onContentChanged(int position, Object content, ReferringSource source)
    {
        // Null content is ignored, and with tracking disabled nothing is recorded, not even
        // mLastContent.
        if (content != null && !content.equals(mLastContent) && mTrackingEnabled)
        {
            // Set before the tracker lookup, so content of an unregistered class still blocks an
            // equal repeat.
            mLastContent = content;
            track(position, content, source);
        }
    }

    void track(int position, Object content, ReferringSource source)
    {
        ContentTracker tracker = mContentTrackers.get(content.getClass());
        if (tracker != null)
        {
            // A null event is not fired, but the values are still stored for replay on resume.
            TrackEvent trackEvent = tracker.trackContentView(position, content, source);
            if (trackEvent != null) trackEvent.fire(mApplication);

            //save last values so we can use them to track again
            //when the activity resumes
            mLastTrackValue.put(mLastActivity, new TrackedValues(position, content, source));
        }
    }

    /**
     * Forgets the stored values for one activity, so its next resume replays nothing.
     */
    public void reset(Activity activity)
    {
        mLastTrackValue.remove(activity);

    }

    public void resetContentTracker(Class clazz)
    {
        ContentTracker tracker = mContentTrackers.get(clazz);
        if (tracker != null)
        {
            tracker.reset();
        }
    }

    /**
     * Lets the next onContentChanged fire even for content equal to the last one tracked.
     */
    public void resetLastContent()
    {
        mLastContent = null;
    }


    /**
     * Only the first call builds the instance; later calls return it and ignore their arguments.
     */
    public static ActivityTracker create(MolApplication app, boolean trackingEnabled)
    {
        if (sInstance == null)
        {
            sInstance = new ActivityTracker(app, trackingEnabled);
        }
        return sInstance;
    }
}
