/*
 * Immutable bundle of the views, ad hooks and playback flags a video player needs, built through
 * its nested Builder. A builder can start empty or be seeded from an existing instance through
 * builder(), so callers derive variants such as EMPTY.builder().setPlayWhenReady(false).build()
 * without altering the source object. Ad overlay views are not stored; a supplied callback is
 * asked for them on each getAdOverlayViews() call.
 */
package com.lanrezo.online.presentation.videoplayer;

import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.AdOverlayInfo;

import com.lanrezo.online.presentation.utils.functions.Func0;

import java.util.Collections;
import java.util.List;

public class VideoComponents
{
    private final View mSurfaceView;
    private final ViewGroup mAdContainer;
    /**
     * Queried lazily each time overlay views are requested, so its answer can change over the
     * object's lifetime; null means no overlays.
     */
    private final Func0<List<AdOverlayInfo>> mAdOverlayCallback;
    private final String mImaUrl;
    private final boolean mPlayWhenReady;
    private final boolean mHandleAudioFocus;
    private final boolean mUseProgressBeacon;
    private final boolean mDeveloperMode;

    /**
     * Shared default instance: no views, callback or IMA URL, with playWhenReady and audio-focus
     * handling on and progress beacon and developer mode off.
     */
    public static final VideoComponents EMPTY = new Builder().build();

    private VideoComponents(Builder builder)
    {
        mSurfaceView = builder.mSurfaceView;
        mAdContainer = builder.mAdContainer;
        mAdOverlayCallback = builder.mAdOverlayCallback;
        mImaUrl = builder.mImaUrl;
        mPlayWhenReady = builder.mPlayWhenReady;
        mHandleAudioFocus = builder.mHandleAudioFocus;
        mUseProgressBeacon = builder.mUseProgressBeacon;
        mDeveloperMode = builder.mDeveloperMode;
    }

    public View getSurfaceView()
    {
        return mSurfaceView;
    }

    public ViewGroup getAdContainer()
    {
        return mAdContainer;
    }

    public String getImaUrl()
    {
        return mImaUrl;
    }

    public boolean getPlayWhenReady()
    {
        return mPlayWhenReady;
    }

    public boolean getHandleAudioFocus()
    {
        return mHandleAudioFocus;
    }

    public boolean getUseProgressBeacon()
    {
        return mUseProgressBeacon;
    }

    public boolean isDeveloperMode()
    {
        return mDeveloperMode;
    }

    /**
     * Returns a builder preloaded with this object's values; setters on it leave this instance
     * unchanged because build() always creates a new object.
     */
    public Builder builder()
    {
        return new Builder(this);
    }

    @Override
    public String toString()
    {
        // Only the surface view and three flags are printed; the ad container, callback, IMA URL
        // and audio-focus flag are left out.
        return "VideoComponents{" +
                "mSurfaceView=" + mSurfaceView +
                ", mPlayWhenReady=" + mPlayWhenReady +
                ", mUseProgressBeacon=" + mUseProgressBeacon +
                ", mDeveloperMode=" + mDeveloperMode +
                '}';
    }

    public List<AdOverlayInfo> getAdOverlayViews()
    {
        // Without a callback an immutable empty list comes back, so the no-callback case never
        // yields null.
        if(mAdOverlayCallback != null)
        {
            return mAdOverlayCallback.call();
        }
        else
        {
            return Collections.emptyList();
        }
    }

    public static final class Builder
    {
        private View mSurfaceView;
        private ViewGroup mAdContainer;
        private Func0<List<AdOverlayInfo>> mAdOverlayCallback;
        private String mImaUrl;
        /**
         * These defaults define EMPTY and any builder made with the no-arg constructor: play and
         * audio focus start true, the other two flags false.
         */
        private boolean mPlayWhenReady = true;
        private boolean mHandleAudioFocus = true;
        private boolean mUseProgressBeacon;
        private boolean mDeveloperMode = false;

        public Builder()
        {
        }

        /**
         * Copies field references, not the objects behind them, so the surface view, container and
         * callback are shared with the source.
         */
        public Builder(VideoComponents toCopyFrom)
        {
            mSurfaceView = toCopyFrom.getSurfaceView();
            mAdContainer = toCopyFrom.mAdContainer;
            mImaUrl = toCopyFrom.mImaUrl;
            mPlayWhenReady = toCopyFrom.getPlayWhenReady();
            mUseProgressBeacon = toCopyFrom.getUseProgressBeacon();
            mHandleAudioFocus = toCopyFrom.getHandleAudioFocus();
            mAdOverlayCallback = toCopyFrom.mAdOverlayCallback;
            mDeveloperMode = toCopyFrom.isDeveloperMode();
        }

        public Builder setSurfaceView(View surfaceView)
        {
            mSurfaceView = surfaceView;
            return this;
        }

        public Builder setAdContainer(ViewGroup adContainer)
        {
            mAdContainer = adContainer;
            return this;
        }

        public Builder setAdOverlayCallback(Func0<List<AdOverlayInfo>> adOverlayCallback)
        {
            this.mAdOverlayCallback = adOverlayCallback;

            return this;
        }

        public Builder setImaUrl(String imaUrl)
        {
            mImaUrl = imaUrl;
            return this;
        }

        public Builder setPlayWhenReady(boolean playWhenReady)
        {
            mPlayWhenReady = playWhenReady;
            return this;
        }

        public Builder setHandleAudioFocus(boolean handleAudioFocus)
        {
            mHandleAudioFocus = handleAudioFocus;
            return this;
        }

        public Builder setDeveloperMode(boolean developerMode)
        {
            mDeveloperMode = developerMode;
            return this;
        }

        public VideoComponents build()
        {
            return new VideoComponents(this);
        }

        public Builder setUseProgressBeacon(boolean useProgressBeacon)
        {
            mUseProgressBeacon = useProgressBeacon;
            return this;
        }
    }
}
