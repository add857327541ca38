/*
 * Reports a pause as a stop at the playhead in whole seconds, so 12345 ms becomes 12. stopPlayback
 * ignores it unless the state is PLAYING.
 */
package com.brightcove.omniture;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

public class OmnitureComponent$OnPauseListener implements EventListener {
    final OmnitureComponent component;

    protected OmnitureComponent$OnPauseListener(OmnitureComponent parent) {
        component = parent;
    }

    @Override
    public void processEvent(Event event) {
        Integer offset = event.getIntegerProperty("playheadPosition") / 1000; // in seconds
        component.stopPlayback(offset);
    }
}
