/*
 * Handles a seek during playback by reporting a stop at the last known position and then a play at
 * the seek target. Both calls are flagged as seeks, so the tracking state stays PLAYING. Seeks in
 * any other state are ignored.
 */
package com.brightcove.omniture;

import android.util.Log;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

public class OmnitureComponent$OnDidSeekToListener implements EventListener {
    final OmnitureComponent component;

    protected OmnitureComponent$OnDidSeekToListener(OmnitureComponent parent) {
        component = parent;
    }

    @Override
    public void processEvent(Event event) {
        Log.d(OmnitureComponent.TAG, "Tracking Seek Event: state=" + component.state + " previous position=" + component.currentPlaybackPosition);
        if (component.state == OmnitureComponent$TrackingState.PLAYING) {
            // -1 means no progress event has arrived since the session was opened or closed, so no
            // stop is reported.
            if (component.currentPlaybackPosition >= 0) {
                component.stopPlayback(component.currentPlaybackPosition,
                        true);
            }
            // in millis, converted to seconds
            Integer seekToPosition = ((Integer) event.properties.get("seekPosition")) / 1000;
            if (seekToPosition != null && seekToPosition >= 0) {
                component.play(seekToPosition, true);
            }
            Log.d(OmnitureComponent.TAG, "End Tracking Seek Event: state=" + component.state + " currentPlaybackPosition=" + component.currentPlaybackPosition + " seekToPosition=" + seekToPosition);
        }
    }

}
