/*
 * On each didSetSource event, turns the plugin's content interruption handling on or off to match
 * the new source. When the plugin can handle the source, it registers the plugin's own
 * willResumeContent and willInterruptContent listener objects and stores the returned tokens back
 * in the plugin. Otherwise it removes whatever registrations those tokens name. The emitter, both
 * listeners and both tokens all live on WidevinePlugin and are shared with it.
 */
package com.brightcove.drm.widevine;

import android.util.Log;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.model.Source;

class DidSetSourceListener implements EventListener {

    final WidevinePlugin plugin;

    DidSetSourceListener(WidevinePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void processEvent(Event e) {
        // The new source is read from the event's "source" property.
        Source updatedSource = (Source) e.properties.get("source");
        // canHandle only checks that the URL contains ".wvm", so the listeners stay active for
        // every Widevine URL in a row.
        if (plugin.canHandle(updatedSource)) {
            Log.v(WidevinePlugin.TAG, "Enabling WidevinePlugin listeners");
            // Any earlier registration is removed first, so the stored tokens always match the
            // only registered listeners.
            plugin.eventEmitter.off("willResumeContent",
                    plugin.onWillResumeContentToken);
            plugin.eventEmitter.off("willInterruptContent",
                    plugin.onWillInterruptContentToken);
            // The tokens returned here are the only handles kept, and the else branch and the next
            // didSetSource use them to unregister.
            plugin.onWillResumeContentToken =
                    plugin.eventEmitter.on("willResumeContent",
                            plugin.onWillResumeContentListener);
            plugin.onWillInterruptContentToken =
                    plugin.eventEmitter.on("willInterruptContent",
                            plugin.onWillInterruptContentListener);
        } else {
            Log.v(WidevinePlugin.TAG, "Disabling WidevinePlugin listeners");
            // Removing by stored token leaves any other listeners for these events in place.
            plugin.eventEmitter.off("willResumeContent",
                    plugin.onWillResumeContentToken);
            plugin.eventEmitter.off("willInterruptContent",
                    plugin.onWillInterruptContentToken);
        }
    }
}
