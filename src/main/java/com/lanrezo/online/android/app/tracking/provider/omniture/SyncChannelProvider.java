/*
 * Lists the ids of the channels marked selected in the app settings as a comma-separated string.
 * It returns "none" when there are none.
 */
package com.lanrezo.online.android.app.tracking.provider.omniture;

import android.content.Context;

import com.lanrezo.online.android.app.settings.AppSettings;
import com.lanrezo.online.android.app.settings.ChannelConf;
import com.lanrezo.online.tracking.ValueProvider;

import java.util.ArrayList;
import java.util.List;

public class SyncChannelProvider implements ValueProvider {
    private static final String SEPARATOR = ",";

    @Override
    public String getName() {
        return "SyncChannelProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        // This is also the result when the settings list is null or empty, or when any step
        // throws.
        String selectedChannels = "none";
        try {
            StringBuilder channelsStr = new StringBuilder();
            List<ChannelConf> channels = AppSettings.getInstance(context).getChannels();
            if (channels == null || channels.isEmpty()) {
                selectedChannels = "none";
            } else {
                List<ChannelConf> selectedChannelInfoList = new ArrayList<ChannelConf>();
                for (ChannelConf channel: channels) {
                    if (channel.isSelected()) {
                        selectedChannelInfoList.add(channel);
                    }
                }
                channels.clear();
                // Every selected id except the last is followed by a separator, and the last is
                // appended alone. Ids 3, 7 and 9 give "3,7,9" with no trailing comma.
                for (int i = 0; i < selectedChannelInfoList.size() - 1; i++) {
                    channelsStr.append(selectedChannelInfoList.get(i).channelId).append(SEPARATOR);
                }
                // With no selected channel the index here is -1, so the lookup throws and the
                // catch leaves the value at "none".
                selectedChannels = channelsStr.append(selectedChannelInfoList.get(selectedChannelInfoList.size() - 1).channelId).toString();
            }
        } catch (Exception e) {
        }

        return selectedChannels;
    }
}
