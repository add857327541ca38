package com.brightcove.freewheel.cuepoint;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

/**
 * Clears out the played slots when the player is done playing.
 */

class OnCompletedListener implements EventListener {

    final AdCuePointComponent component;

    OnCompletedListener(AdCuePointComponent component) {
        this.component = component;
    }

    @Override
    public void processEvent(Event event) {
        // Emptying the list lets midrolls play again if the video is played from the start.
        component.playedSlots.clear();
    }
}
