package com.brightcove.drm.widevine;

import android.util.Log;
import android.view.ViewGroup;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

import java.util.Map;

/**
 * Handles the willResumeContent event for Widevine sources: it prevents the default
 * handling, restores the surface view to the size of the video view and re-emits the
 * original event with the remembered playhead position.
 */
class WillResumeContentListener implements EventListener {

    final WidevinePlugin plugin;

    WillResumeContentListener(WidevinePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void processEvent(Event e) {
        Log.v(WidevinePlugin.TAG, "OnWillResumeContentListener");
        e.preventDefault(); // Skip the default handling of this event.
        ViewGroup.LayoutParams surfaceViewParams =
                plugin.mVideoView.getSurfaceView().getLayoutParams();
        ViewGroup.LayoutParams videoParams = plugin.mVideoView.getLayoutParams();
        // Copies the video view's width and height, which may be layout constants rather than
        // pixels. This undoes the 0x0 size set on interrupt.
        surfaceViewParams.width = videoParams.width;
        surfaceViewParams.height = videoParams.height;
        plugin.mVideoView.getSurfaceView().setLayoutParams(surfaceViewParams);
        plugin.mVideoView.getSurfaceView().invalidate();
        // Without an original event, only the surface size is restored and nothing is re-emitted.
        Event originalEvent = (Event) e.properties.get("original");
        if (originalEvent != null) {
            Map<String, Object> properties = originalEvent.properties;
            // The original event's own properties map is modified in place. The value is the
            // position saved at the last interrupt, or 0 if there has been none.
            properties.put("playheadPosition", plugin.mCurrentContentPosition);
            plugin.eventEmitter.emit(originalEvent.getType(), properties);
        }
    }
}
