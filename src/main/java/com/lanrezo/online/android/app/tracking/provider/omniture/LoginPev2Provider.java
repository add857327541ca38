/*
 * Tracks an identifier for the current page. It uses the article id when an Article is among the
 * parameters and a channel id otherwise.
 */
package com.lanrezo.online.android.app.tracking.provider.omniture;

import android.content.Context;

import com.lanrezo.online.android.app.model.Article;
import com.lanrezo.online.android.app.settings.ChannelConf;
import com.lanrezo.online.tracking.ValueProvider;

public class LoginPev2Provider implements ValueProvider {

    @Override
    public String getName() {
        return "LoginPev2Provider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        Article article = null;
        ChannelConf channel = null;
        // The loop stops at the first Article, so an article always takes precedence. Without one,
        // the last ChannelConf seen is used, and with neither the result is null.
        for (Object obj : params) {
            if (obj instanceof Article) {
                article = (Article) obj;
                break;
            } else if (obj instanceof ChannelConf) {
                channel = (ChannelConf) obj;
            }
        }

        String valueToTrack = null;

        if (article != null) {
            valueToTrack = String.valueOf(article.getArticleId());
        } else if (channel != null) {
            valueToTrack = String.valueOf(channel.channelId);
        }

        return valueToTrack;
    }
}
