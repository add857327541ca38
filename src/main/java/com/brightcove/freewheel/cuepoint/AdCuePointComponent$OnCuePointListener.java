/*
 * Turns a player cue point event into ad playback on the shared component. It first stores the
 * event's "original" event, then scans the "ad" cue points for before and after positions. Preroll
 * wins over postroll; both block the event's default action, and any other case passes the cue
 * points on for slot lookup.
 */
package com.brightcove.freewheel.cuepoint;

import android.util.Log;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.model.CuePoint;
import com.brightcove.player.model.CuePoint.PositionType;

import java.util.List;

/**
 * Figures out which kind of cue point was encountered and initiates playback of the associated ISlot.
 */
class OnCuePointListener implements EventListener {

    final AdCuePointComponent component;

    OnCuePointListener(AdCuePointComponent component) {
        this.component = component;
    }

    @Override
    public void processEvent(Event event) {
        Log.v(AdCuePointComponent.TAG, "OnCuePointListener: " + event);
        if (component.adContext != null) {
            // Kept so resume() can re-emit it once ads end; if null, resume builds a play event
            // with skipCuePoints.
            component.originalEvent = (Event) event.properties.get("original");
            Log.v(AdCuePointComponent.TAG, "original event: " + component.originalEvent);
            boolean hasPreRoll = false, hasPostRoll = false;
            // Without a cue_points entry nothing plays, yet originalEvent is still overwritten.
            if (event.properties.containsKey("cue_points")) {
                @SuppressWarnings("unchecked")
                List<CuePoint> cuePoints = (List<CuePoint>) event.properties.get("cue_points");
                for (CuePoint cuePoint : cuePoints) {
                    if (cuePoint.getType().equals("ad")) {
                        if (cuePoint.getPositionType() == PositionType.BEFORE) {
                            hasPreRoll = true;
                        } else if (cuePoint.getPositionType() == PositionType.AFTER) {
                            hasPostRoll = true;
                        }
                    }
                }
                if (hasPreRoll) {
                    event.preventDefault();
                    component.playPreRollAds();
                } else if (hasPostRoll) {
                    event.preventDefault();
                    component.playPostRollAds();
                } else {
                    // Midroll cue points carry their slot index, which playTemporalAds uses to
                    // find the slots.
                    component.playTemporalAds(cuePoints);
                }
            }
        } else {
            Log.w(AdCuePointComponent.TAG, "Cue point ignored, because the AdContext is null.");
        }
    }
}
