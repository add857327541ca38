/*
 * Provides the category field of the first ChannelConf among the params as a tracking value, or
 * null when params is null or has none.
 */
package com.lanrezo.online.android.app.tracking.provider;

import android.content.Context;

import com.lanrezo.online.android.app.settings.ChannelConf;
import com.lanrezo.online.tracking.ValueProvider;

public class CategoryProvider implements ValueProvider {

    @Override
    public String getName() {
        return "CategoryProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        String categoryId = null;
        if (params != null) {
            for (Object param : params) {
                if (param instanceof ChannelConf) {
                    ChannelConf channelConf = (ChannelConf) param;
                    // The field is returned as is, so a ChannelConf whose category is null also
                    // yields null.
                    categoryId = channelConf.category;
                    break;
                }
            }
        }
        return categoryId;
    }
}
