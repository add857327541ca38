/*
 * Builds the channel-view tracking event from a ChannelTrackingEvent. It adds the channel code and
 * subchannel as context values, plus a topic name when the channel code is a topic path, and logs
 * a breadcrumb before building.
 */
package com.lanrezo.online.tracking.breadcrumb.trackers;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.crashlytics.android.Crashlytics;
import com.lanrezo.online.tracking.breadcrumb.interfaces.ContentTracker;
import com.lanrezo.online.tracking.data.ChannelTrackingEvent;

public class ChannelTracker implements ContentTracker {

    private final Context mContext;

    public ChannelTracker(Context context) {
        mContext = context;
    }

    @Override
    public TrackEvent trackContentView(int position, Object data, String selectionSource) {
        // The data must be a ChannelTrackingEvent; any other type fails this cast with
        // ClassCastException.
        ChannelTrackingEvent trackingEvent = (ChannelTrackingEvent) data;

        String channelCode = trackingEvent.getChannelSettings().getChannelCode();

        Crashlytics.log("Opened Channel: " + channelCode + " " + trackingEvent.getSubchannel());

        String topic = null;
        // E.g. "/topic/football" gives the topic "football"; any other code leaves the topic null.
        // replace removes every occurrence of "/topic/", not only the leading one.
        if(channelCode.startsWith("/topic/")) {
            topic = channelCode.replace("/topic/", "");
        }
        return TrackEvent.create("onChannelViewed")
                .context(mContext, "channel.code", channelCode)
                .context(mContext, "subchannel", trackingEvent.getSubchannel())
                .context(mContext, "topic", topic)
                .build();
    }

    @Override
    public void reset() {
        // Do nothing
    }
}
