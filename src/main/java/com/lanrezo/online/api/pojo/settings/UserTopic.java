/*
 * Represents a topic by its decoded title and its short title. It converts to and from a channel
 * code made of /topic/ followed by the URL-encoded title.
 */
package com.lanrezo.online.api.pojo.settings;

import android.net.Uri;

import com.lanrezo.online.stores.channel.data.ArticleStore;
import com.google.gson.annotations.SerializedName;

public class UserTopic {

    @SerializedName("title")
    private String title;
    @SerializedName("shortTitle")
    private String shortTitle;

    public UserTopic(ArticleStore articleStore) {
        // Removes every /topic/ occurrence and then decodes the rest, so /topic/New%20York becomes
        // New York, as titleFromChannelCode does too.
        this.title = Uri.decode(articleStore.getChannelCode().replace("/topic/", ""));
        this.shortTitle = articleStore.getShortTitle();
    }

    public UserTopic() {
    }

    /**
     * Encodes the title again, so New York gives /topic/New%20York.
     */
    public String getChannelCode() {
        return "/topic/" + Uri.encode(title);
    }

    public String getTitle() {
        return title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    /**
     * Equality and hashCode use only the title, so two topics that differ only in shortTitle count
     * as equal, for example in a set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserTopic userTopic = (UserTopic) o;

        return title != null ? title.equals(userTopic.title) : userTopic.title == null;

    }

    @Override
    public int hashCode() {
        return title != null ? title.hashCode() : 0;
    }

    public static String titleFromChannelCode(String channelCode) {
        return Uri.decode(channelCode.replace("/topic/", ""));
    }
}
