/*
 * Pairs a key string with its list of topics.
 */
package com.lanrezo.online.api.pojo.settings;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

public class UserTopicGroup {
    @SerializedName("key")
    private String key;
    /**
     * Starts empty, so the no-argument constructor leaves an empty list.
     */
    @SerializedName("topics")
    private List<UserTopic> topics = new LinkedList<>();

    public UserTopicGroup() {
    }

    /**
     * Stores the title as the key and keeps the given list itself, even when it is null.
     */
    public UserTopicGroup(String title, List<UserTopic> topics) {
        this.key = title;
        this.topics = topics;
    }

    public String getKey() {
        return key;
    }

    public List<UserTopic> getTopics() {
        return topics;
    }
}
