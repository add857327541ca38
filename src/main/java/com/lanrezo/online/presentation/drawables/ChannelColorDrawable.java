/*
 * A solid color drawable showing a channel's color from the settings store. It can be switched to
 * another channel, which looks up the new channel's color.
 */
package com.lanrezo.online.presentation.drawables;

import android.graphics.drawable.ColorDrawable;

import androidx.annotation.NonNull;

import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.domain.settings.entities.ChannelSettings;

public class ChannelColorDrawable extends ColorDrawable {

    private final SettingsStore mUserSettingsManager;
    private String mChannelCode;

    public ChannelColorDrawable(@NonNull SettingsStore setting, String channelCode) {
        super(setting.getChannelSettings(channelCode).getChannelColour());
        mUserSettingsManager = setting;
        mChannelCode = channelCode;
    }

    public void setChannel(String channelCode) {
        // A null or unchanged code does nothing, so settings are looked up and the color reset
        // only on a real change.
        if ((channelCode != null) && !channelCode.equals(mChannelCode)) {
            mChannelCode = channelCode;
            final ChannelSettings settings = mUserSettingsManager
                    .getChannelSettings(channelCode);
            setColor(settings.getChannelColour());
        }
    }
}
