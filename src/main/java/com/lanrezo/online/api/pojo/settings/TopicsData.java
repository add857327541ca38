/*
 * Holds trending topics and keyed topic groups read from JSON.
 */
package com.lanrezo.online.api.pojo.settings;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

public class TopicsData {
    /**
     * Both lists start empty, so a key left out of the JSON leaves an empty list rather than null.
     */
    @SerializedName("trending")
    private List<UserTopic> trending = new LinkedList<>();
    @SerializedName("other")
    private List<UserTopicGroup> other = new LinkedList<>();

    public List<UserTopic> getTrending() {
        return trending;
    }

    public List<UserTopicGroup> getOther() {
        return other;
    }

    /**
     * Prints only the list sizes, for example TopicsData{trending=3, other=2}.
     */
    @Override
    public String toString() {
        return "TopicsData{" +
                "trending=" + trending.size() +
                ", other=" + other.size() +
                '}';
    }
}
