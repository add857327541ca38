/*
 * Builds the channel-view event for ChannelTrackingEvent content and tells registered listeners
 * which channel was viewed. A sub-channel is reported under its parent's code. The referrer comes
 * from a one-shot override set through setOverrideSource, or else from the referring source passed
 * in. A single shared instance keeps the first context it was given.
 */
package com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.domain.settings.entities.ChannelSettings;
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentTracker;
import com.lanrezo.online.presentation.application.tracking.data.ChannelTrackingEvent;
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.LinkedHashSet;
import java.util.Set;

public class ChannelTracker implements ContentTracker
{
    private final Context mContext;

    /**
     * One-shot referrer that replaces the source's own, cleared after each channel event.
     */
    private       String mOverrideSource;

    /**
     * Insertion-ordered, and adding the same listener twice keeps one entry.
     */
    private final Set<ChannelTrackingListener> mListeners = new LinkedHashSet<>();

    public interface ChannelTrackingListener
    {
        void onChannelViewed(String channel);
    }

    private ChannelTracker(Context context)
    {
        mContext = context;
    }

    private static ChannelTracker sInstance;

    /**
     * Later calls return the first instance and ignore their context.
     */
    public static ChannelTracker getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new ChannelTracker(context);

        }
        return sInstance;
    }

    @Override
    public TrackEvent trackContentView(int position, Object pageDataObj, ReferringSource source)
    {

        ChannelTrackingEvent data = (ChannelTrackingEvent) pageDataObj;
        ChannelSettings channelSettings = data.getChannelSettings();
        String channelCode = channelSettings.getChannelCode();
        String subMenuChannel = null;
        ChannelSettings parentChannel = channelSettings.getParentChannel();

        // For example, child code "b" under parent "a" is tracked as channel.code "a" with
        // subchannel "b"; a top-level channel leaves subchannel null.
        if (parentChannel != null)
        {
            subMenuChannel = channelCode;
            channelCode = parentChannel.getChannelCode();
        }

        FirebaseCrashlytics.getInstance().log("Opened Channel: " + channelCode);

        String topic = null;
        // A code such as "/topic/sport" yields topic "sport"; other codes leave topic null.
        if (channelCode.startsWith("/topic/"))
        {
            topic = channelCode.replace("/topic/", "");

        }

        // Listeners get the top-level code, not the sub-channel.
        for (ChannelTrackingListener listener : mListeners)
        {
            listener.onChannelViewed(channelCode);
        }
        String lastReferringSource = mOverrideSource;
        if (lastReferringSource == null)
        {
            lastReferringSource = source.getSource();
        }

        // Consumed even when it was "appstart", so the next event falls back to the passed source.
        mOverrideSource = null;


        TrackEvent trackEvent = TrackEvent.create("onChannelViewed")
                .context(mContext, "channel.code", channelCode)
                .context(mContext, "subchannel", subMenuChannel)
                .context(mContext, "topic", topic)
                .context(mContext, "article_id", null)
                .local("referrer", lastReferringSource)
                .local("referringChannel", source.getReferringChannel())
                .local("referringModule", source.getModule())
                .local("referringModuleClickListPosition", String.valueOf(source.getModuleClickListPosition()))
                .local("subchannel2", data.getSubChannelLevelTwo())
                .build();


        return trackEvent;
    }

    /**
     * Nothing is cleared here, so the override and the listeners survive ActivityTracker's resets.
     */
    @Override
    public void reset()
    {

    }

    public void addListener(ChannelTrackingListener listener)
    {
        mListeners.add(listener);
    }

    public void removeListener(ChannelTrackingListener listener)
    {
        mListeners.remove(listener);
    }

    /**
     * While "appstart" is pending, nothing replaces it, not even null. Null clears any other
     * value, and a new source is taken only over null or "VIEW_PAGER", so "menu" followed by
     * "search" keeps "menu".
     */
    public void setOverrideSource(String source)
    {
        // If the current source is app start, dont allow it to be overridden

        if ("appstart".equals(mOverrideSource))
        {
            return;
        }

        if (source == null)
        {
            mOverrideSource = null;
            return;
        }

        // if the current source is null or its VIEW_PAGER then allow the origin to change
        if (mOverrideSource == null || mOverrideSource.equals("VIEW_PAGER"))
        {
            mOverrideSource = source;
        }
    }
}
