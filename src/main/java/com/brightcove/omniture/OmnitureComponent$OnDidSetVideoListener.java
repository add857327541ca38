/*
 * Reacts to a new video being set on the player. A session still open on a different video is
 * closed first, and then a session is opened for the new one. A null video is only logged.
 */
package com.brightcove.omniture;

import android.util.Log;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.model.Video;

public class OmnitureComponent$OnDidSetVideoListener implements EventListener {
    final OmnitureComponent component;

    protected OmnitureComponent$OnDidSetVideoListener(OmnitureComponent parent) {
        component = parent;
    }

    @Override
    public void processEvent(Event event) {
        Video video = (Video) event.properties.get("video");
        Log.v(OmnitureComponent.TAG, "OnDidSetVideoListener. " + (video == null ? "null" : video));
        if (video == null) {
            Log.e(OmnitureComponent.TAG, "got a null Video on DID_SET_VIDEO, cannot track with Omniture");
        } else {
            // For the same video while a session is open, nothing is closed, and openVideo logs a
            // state error instead of opening a second session.
            if (component.state != OmnitureComponent$TrackingState.CLOSED && (component.currentVideo != null && !video.equals(component.currentVideo))) {
                // if playing/paused on a different video, close it
                component.closeCurrentVideo();
            }
            component.openVideo(video);
        }
    }
}
