/*
 * Immutable value that pairs channel settings with the current subchannel path, with "/channel/"
 * removed, and is used as the data for ChannelTracker. equals and hashCode compare both fields and
 * handle nulls.
 */
package com.lanrezo.online.tracking.data;

import com.lanrezo.online.stores.prefs.channel.ArticleStore;
import com.lanrezo.online.stores.prefs.channel.ChannelSubchannel;

public class ChannelTrackingEvent {

    private final ArticleStore channelSettings;
    private final String subchannel;


    public ChannelTrackingEvent(final ArticleStore channelSettings, final ChannelSubchannel currentSubchannel) {
        this.channelSettings = channelSettings;

        // E.g. the path "/channel/sport" gives "sport". A null subchannel or a null path gives
        // null. replace strips every occurrence of "/channel/", not only the leading one.
        this.subchannel = (currentSubchannel != null && currentSubchannel.getPath() != null) ? currentSubchannel.getPath().replace("/channel/", "") : null;
    }

    public ArticleStore getChannelSettings() {
        return channelSettings;
    }

    public String getSubchannel() {
        return subchannel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        ChannelTrackingEvent that = (ChannelTrackingEvent) o;

        if (channelSettings != null ? !channelSettings.equals(that.channelSettings) : that.channelSettings != null) { return false; }
        return subchannel != null ? subchannel.equals(that.subchannel) : that.subchannel == null;
    }

    @Override
    public int hashCode() {
        // Null fields add 0 and the second field is combined with a factor of 31, so two objects
        // that are equal by equals produce the same hash.
        int result = channelSettings != null ? channelSettings.hashCode() : 0;
        result = 31 * result + (subchannel != null ? subchannel.hashCode() : 0);
        return result;
    }
}
