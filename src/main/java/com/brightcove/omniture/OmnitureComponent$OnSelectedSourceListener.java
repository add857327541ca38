/*
 * Records the source the player selected. openVideo hands it to the name factory, so it shapes the
 * name only if it arrives before a session opens. A null source is ignored.
 */
package com.brightcove.omniture;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.model.Source;

public class OmnitureComponent$OnSelectedSourceListener implements EventListener {
    final OmnitureComponent component;

    protected OmnitureComponent$OnSelectedSourceListener(OmnitureComponent parent) {
        component = parent;
    }

    @Override
    public void processEvent(Event event) {
        Source source = (Source) event.properties.get("source");
        if (source != null) {
            component.currentSource = source;
        }
    }

}
