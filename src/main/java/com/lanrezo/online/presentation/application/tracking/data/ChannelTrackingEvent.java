/*
 * Pairs a channel's settings with an optional second-level sub-channel name, which is the empty
 * string when the one-argument constructor is used. Equality and hash code depend only on the
 * settings, so two events that differ only in sub-channel compare equal.
 */
package com.lanrezo.online.presentation.application.tracking.data;

import com.lanrezo.online.domain.settings.entities.ChannelSettings;

import java.util.Objects;

public class ChannelTrackingEvent {

    private String subChannelLevelTwo = "";
    private final ChannelSettings channelSettings;

    public ChannelTrackingEvent(ChannelSettings channelSettings) {
        this.channelSettings = channelSettings;
    }

    public ChannelTrackingEvent(ChannelSettings channelSettings, String subChannelLevelTwo) {
        this.channelSettings = channelSettings;
        this.subChannelLevelTwo = subChannelLevelTwo;
    }

    public String getSubChannelLevelTwo() {
        return subChannelLevelTwo;
    }

    public ChannelSettings getChannelSettings() {
        return channelSettings;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChannelTrackingEvent event = (ChannelTrackingEvent) o;
        return Objects.equals(channelSettings, event.channelSettings);
    }

    @Override
    public int hashCode() {
        // Multiplying by 31 keeps null settings hashing to 0, which matches equals treating two
        // null settings as equal.
        return (channelSettings != null ? channelSettings.hashCode() : 0) * 31;
    }
}
