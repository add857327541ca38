package com.brightcove.drm.widevine;

import android.util.Log;
import android.view.ViewGroup;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

/**
 * Handles the willInterruptContent event for Widevine sources: it prevents the default
 * handling, remembers the current playhead position, stops playback and collapses the
 * surface view.
 */
class WillInterruptContentListener implements EventListener {

    final WidevinePlugin plugin;

    WillInterruptContentListener(WidevinePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void processEvent(Event e) {
        Log.v(WidevinePlugin.TAG, "OnWillInterruptContentListener");
        e.preventDefault(); // Skip the default handling of this event.
        // Captured before stopPlayback so WillResumeContentListener can restart from here.
        plugin.mCurrentContentPosition = plugin.mVideoView.getCurrentPosition();
        plugin.mVideoView.stopPlayback();
        ViewGroup.LayoutParams surfaceViewParams =
                plugin.mVideoView.getSurfaceView().getLayoutParams();
        // A 0x0 size hides the surface while leaving it in the layout. WillResumeContentListener
        // restores the size.
        surfaceViewParams.width = 0;
        surfaceViewParams.height = 0;
        plugin.mVideoView.getSurfaceView().setLayoutParams(surfaceViewParams);
        plugin.mVideoView.getSurfaceView().invalidate();
    }
}
