/*
 * Keeps the component's last known playhead, in whole seconds, so a later seek can report where
 * playback stopped. Negative values are skipped, and the previous position stays.
 */
package com.brightcove.omniture;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

public class OmnitureComponent$OnProgressListener implements EventListener {
    final OmnitureComponent component;

    protected OmnitureComponent$OnProgressListener(OmnitureComponent parent) {
        component = parent;
    }

    @Override
    public void processEvent(Event event) {
        Integer offset = event.getIntegerProperty("playheadPosition") / 1000; // in seconds
        if (offset != null && offset >= 0) {
            component.currentPlaybackPosition = offset;
        }
    }
}
