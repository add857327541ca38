/*
 * On a selectSource event, scans every source collection of the event's video and picks the first
 * non-null source the plugin can handle. For that source it starts rights acquisition, suppresses
 * the default selection, stores the source in the event under "source" and sends the event back
 * through the plugin's emitter as a response. If no source matches, the event is left untouched
 * and default handling proceeds.
 */
package com.brightcove.drm.widevine;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;

/**
 * This event is responsible for selecting the first source in the video that this plug-in can
 * process.
 */
class SelectSourceListener implements EventListener {

    final WidevinePlugin plugin;

    SelectSourceListener(WidevinePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void processEvent(Event e) {
        Video video = (Video) e.properties.get("video");
        // The order of the scan follows the iteration order of the collections map, so "first"
        // depends on that map.
        for (SourceCollection sourceCollection : video.getSourceCollections().values()) {
            if (sourceCollection == null) {
                continue;
            }
            for (Source source : sourceCollection.getSources()) {
                if (source == null) {
                    continue;
                }
                if (plugin.canHandle(source)) {
                    // acquireRights only starts an AsyncTask and does not wait for it, so the
                    // response below is sent before rights are installed.
                    plugin.acquireRights(source);
                    e.preventDefault();
                    e.properties.put("source", source);
                    plugin.eventEmitter.respond(e);
                    // Returning here stops the search at the first match, so the event is
                    // responded to at most once.
                    return;
                }
            }
        }
    }
}
