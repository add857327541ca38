/*
 * Immutable value that pairs a topic with the query text and a selected flag.
 * TopicPartialState.topicSelected wraps it, and the reducer adds or removes the topic by that
 * flag.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder.model;

import com.lanrezo.online.repository.api.pojo.settings.UserTopic;

public class UserTopicState {
    private final UserTopic mUserTopic;
    private final boolean mSelected;
    private final String mQuery;

    public UserTopicState(UserTopic userTopic, String query, boolean selected) {
        mUserTopic = userTopic;
        mSelected = selected;
        mQuery = query;
    }

    public UserTopic getUserTopic() {
        return mUserTopic;
    }

    public String getQuery() {
        return mQuery;
    }

    public boolean isSelected() {
        return mSelected;
    }
}
