/*
 * On completion, reports a stop at the video's full duration if still playing, then closes the
 * session. A later play event reopens it through the play listener.
 */
package com.brightcove.omniture;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

public class OmnitureComponent$OnVideoCompletedListener implements EventListener {
    final OmnitureComponent component;

    protected OmnitureComponent$OnVideoCompletedListener(OmnitureComponent parent) {
        component = parent;
    }

    @Override
    public void processEvent(Event event) {
        if (component.state == OmnitureComponent$TrackingState.PLAYING) { // need to stop playback if we are playing
            Integer offset = component.currentVideo.getDuration() / 1000;
            component.stopPlayback(offset);
        }
        component.closeCurrentVideo();
    }

}
