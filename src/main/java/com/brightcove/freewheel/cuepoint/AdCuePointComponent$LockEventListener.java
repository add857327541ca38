package com.brightcove.freewheel.cuepoint;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

/**
 * Stops propagation of play and seek requests if FreeWheel is in control.
 */
class LockEventListener implements EventListener {

    final AdCuePointComponent component;

    LockEventListener(AdCuePointComponent component) {
        this.component = component;
    }

    @Override
    public void processEvent(Event event) {
        // While locked, both play and seek requests are stopped and their default action
        // prevented, so content cannot start or jump during an ad.
        if (component.isLocked) {
            event.stopPropagation();
            event.preventDefault();
        }
    }
}
