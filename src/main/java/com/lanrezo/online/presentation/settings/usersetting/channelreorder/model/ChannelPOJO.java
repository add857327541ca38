/*
 * Immutable-ish row model for one channel in the reorder menu, built through the nested Builder.
 * The builder collects title, short name, colour filter, position, state flags, child channels and
 * the sub-channel marker. The private constructor then copies them into the instance. After
 * building, only the state flags and the sub-channel list can still be changed. The is* flag
 * checks read individual bits of the state value.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder.model;

import com.lanrezo.online.domain.settings.entities.ChannelSettings;

import java.util.List;

public class ChannelPOJO extends MenuRow {

    private final String title;
    private final String shortName;
    private final int colorFilter;
    private final int position;
    private List<ChannelPOJO> subChannels;
    @ChannelSettings.ChannelState
    private int state;
    private Boolean isSubChannel;

    private ChannelPOJO(Builder builder) {
        // Every instance reports the fixed string "ChannelPOJO" as its MenuRow type, whatever the
        // builder held.
        super("ChannelPOJO");
        title = builder.title;
        shortName = builder.shortName;
        colorFilter = builder.colorFilter;
        position = builder.position;
        subChannels = builder.subChannels;
        state = builder.state;
        isSubChannel = builder.isSubChannel;
    }

    /**
     * State is the only scalar field that stays mutable after build, so toggling a flag changes
     * this row in place rather than producing a new one.
     */
    public void setState(@ChannelSettings.ChannelState int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public String getShortName() {
        return shortName;
    }

    public int getColorFilter() {
        return colorFilter;
    }

    public int getPosition() {
        return position;
    }

    public List<ChannelPOJO> getSubChannels() {
        return subChannels;
    }

    /**
     * Replaces the reference only; the list passed in is stored as is.
     */
    public void setSubChannels(List<ChannelPOJO> subChannels) {
        this.subChannels = subChannels;
    }

    @ChannelSettings.ChannelState
    public int getState() {
        return state;
    }

    // State is a bit set: 1 = favourite, 2 = hidden, 4 = user topic
    public boolean isFavourite() {
        // Masking and then comparing with the whole flag tests one bit independently of the
        // others, so a state holding both FAVOURITE and HIDDEN makes isFavourite and isHidden both
        // return true.
        return (state & ChannelSettings.FAVOURITE) == ChannelSettings.FAVOURITE;
    }

    public boolean isHidden() {
        return (state & ChannelSettings.HIDDEN) == ChannelSettings.HIDDEN;
    }

    public boolean isUserTopic() {
        return (state & ChannelSettings.USER_TOPIC) == ChannelSettings.USER_TOPIC;
    }

    public boolean isSubChannel() {
        // The Boolean field is unboxed here, so it relies on the builder holding a non-null value.
        return isSubChannel;
    }

    public static class Builder {
        private String title;
        private int colorFilter;
        private int position;
        @ChannelSettings.ChannelState
        private int state;
        private List<ChannelPOJO> subChannels;
        private String shortName;
        /**
         * Defaults to false, so a builder that is never told otherwise yields a top-level channel.
         */
        private Boolean isSubChannel = false;

        public Builder() {
        }

        /**
         * Seeds a builder from an existing row so a variant can be made by changing a few setters.
         * The subChannels list is assigned by reference, so the original and the new row share the
         * same list object.
         */
        public Builder(ChannelPOJO subChannelCurrent) {
            title = subChannelCurrent.title;
            colorFilter = subChannelCurrent.colorFilter;
            position = subChannelCurrent.position;
            state = subChannelCurrent.state;
            subChannels = subChannelCurrent.subChannels;
            shortName = subChannelCurrent.shortName;
            isSubChannel = subChannelCurrent.isSubChannel;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setColorFilter(int colorFilter) {
            this.colorFilter = colorFilter;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setState(@ChannelSettings.ChannelState int state) {
            this.state = state;
            return this;
        }

        public Builder setSubChannels(List<ChannelPOJO> subChannels) {
            this.subChannels = subChannels;
            return this;
        }

        public Builder setShortName(String shortName) {
            this.shortName = shortName;
            return this;
        }

        public Builder isSubChannel(Boolean isSubChannel) {
            this.isSubChannel = isSubChannel;
            return this;
        }

        public ChannelPOJO build() {
            // Each call creates a new row from the builder's current values, so one builder can
            // produce several independent instances.
            return new ChannelPOJO(this);
        }
    }
}
