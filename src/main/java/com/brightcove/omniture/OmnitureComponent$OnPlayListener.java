/*
 * Reports a play at the playhead in whole seconds. If the session was closed, as after completion,
 * and the video is still known, the session is reopened first.
 */
package com.brightcove.omniture;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

public class OmnitureComponent$OnPlayListener implements EventListener {
    final OmnitureComponent component;

    protected OmnitureComponent$OnPlayListener(OmnitureComponent parent) {
        component = parent;
    }

    @Override
    public void processEvent(Event event) {
        Integer offset = event.getIntegerProperty("playheadPosition") / 1000; // in seconds
        if (component.state.equals(OmnitureComponent$TrackingState.CLOSED) && component.currentVideo != null) {
            component.openVideo(component.currentVideo);
        }
        // play acts only from OPEN or STOPPED, so a repeated play while PLAYING is dropped.
        component.play(offset);
    }

}
