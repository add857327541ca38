/*
 * Joins a channel code and an article id as "code^articleId", taking both from the parameters. It
 * returns null unless both are present.
 */
package com.lanrezo.online.android.app.tracking.provider.omniture;

import android.content.Context;

import com.lanrezo.online.android.app.header.ChannelCodeHelper;
import com.lanrezo.online.android.app.model.Article;
import com.lanrezo.online.android.app.settings.ChannelConf;
import com.lanrezo.online.tracking.ValueProvider;

public class EVar41Provider implements ValueProvider {
    @Override
    public String getName() {
        return "EVar41Provider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        Article a = null;
        ChannelConf channel = null;

        for (Object param : params) {
            // The exit check runs before each parameter is inspected, so a later ChannelConf or
            // Article replaces an earlier one until both are set. For parameters C1, C2, A the
            // channel used is C2.
            boolean shouldExit = a != null && channel != null;
            if (shouldExit)
                break;

            if (param instanceof ChannelConf) {
                channel = (ChannelConf) param;
            }
            if (param instanceof Article) {
                a = (Article) param;
            }
        }

        // channelId is mapped through ChannelCodeHelper rather than used as it is.
        return (channel != null && a != null) ? ChannelCodeHelper.getCode(channel.channelId) + "^" + a.getArticleId() : null;
    }
}
