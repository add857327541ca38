/*
 * Serializable bean holding one channel's user settings: name, title, locale, state flags,
 * position and setting version. Identity is defined by the channel name alone. Equality and
 * hashing ignore every other field.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder.model;

import com.lanrezo.online.domain.settings.entities.ChannelSettings;

import java.io.Serializable;

public class ChannelUserData implements Serializable {

    /**
     * An explicit serialVersionUID keeps serialized instances readable after compatible class
     * changes, instead of depending on a computed value.
     */
    private static final long serialVersionUID = 1L;
    private String mChannelName;
    private String mChannelTitle;
    private String mLocale;
    private int mState;
    private int mChannelPosition;
    private int mSettingVersion;


    public ChannelUserData() {
    }


    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }


    public String getChannelName() {
        return mChannelName;
    }


    public String getChannelTitle() {
        return mChannelTitle;
    }


    public void setChannelTitle(String channelTitle) {
        mChannelTitle = channelTitle;
    }


    public String getLocale() {
        return mLocale;
    }



    public void setLocale(String locale) {
        mLocale = locale;
    }


    /**
     * Takes the same ChannelState flag value that ChannelPOJO uses.
     */
    public void setState(@ChannelSettings.ChannelState int state) {
        mState = state;
    }


    @ChannelSettings.ChannelState
    public int getState() {
        return mState;
    }


    public void setChannelPosition(int channelPosition) {
        mChannelPosition = channelPosition;
    }


    public int getChannelPosition() {
        return mChannelPosition;
    }

    public int getSettingVersion() {
        return mSettingVersion;
    }

    public void setSettingVersion(int settingVersion) {
        mSettingVersion = settingVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChannelUserData data = (ChannelUserData) o;

        // Only the channel name is compared, so two records for the same channel with different
        // state or position are equal. Two records with null names are also equal to each other.
        return mChannelName != null ? mChannelName.equals(data.mChannelName) : data.mChannelName == null;

    }

    @Override
    public int hashCode() {
        // Kept consistent with equals by hashing only the name, with null names hashing to 0. A
        // HashSet therefore holds one entry per channel name.
        return mChannelName != null ? mChannelName.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ChannelUserData{" +
                "mChannelName='" + mChannelName + '\'' +
                ", mChannelTitle='" + mChannelTitle + '\'' +
                ", mLocale='" + mLocale + '\'' +
                ", mState=" + mState +
                ", mChannelPosition=" + mChannelPosition +
                ", mSettingVersion=" + mSettingVersion +
                '}';
    }
}
