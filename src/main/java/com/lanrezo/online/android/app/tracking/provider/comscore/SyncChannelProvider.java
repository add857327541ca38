/*
 * Lists the codes of the channels marked selected in the app settings, joined by commas. It
 * returns null when the settings hold no channels or when reading them fails.
 */
package com.lanrezo.online.android.app.tracking.provider.comscore;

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
    public String getValue(Context context, Object... args) {

        String channelList = null;

        try {
            StringBuilder list = new StringBuilder();
            List<ChannelConf> channels = AppSettings.getInstance(context).getChannels();

            if (channels == null || channels.isEmpty()) {
                return null;
            }

            // Selected channels are copied out first, so the join below can handle the last one
            // separately and avoid a trailing comma.
            List<ChannelConf> selectedChannels = new ArrayList<ChannelConf>();

            for (ChannelConf channel : channels) {

                if (channel.isSelected()) {
                    selectedChannels.add(channel);
                }
            }

            // The list returned by getChannels is emptied once the selection has been copied from
            // it.
            channels.clear();

            // Every selected code except the last gets a trailing separator, so codes a, b and c
            // give "a,b,c", and a single selection gives just its code.
            for (int i = 0; i < selectedChannels.size() - 1; i++) {
                list.append(selectedChannels.get(i).code)
                        .append(SEPARATOR);
            }

            // With no channel selected, get(-1) throws IndexOutOfBoundsException, which the catch
            // absorbs, so null is returned.
            channelList = list.append(selectedChannels.get(selectedChannels.size() - 1).code)
                    .toString();
        } catch (Exception e) {
            // ignore
        }

        return channelList;
    }
}
