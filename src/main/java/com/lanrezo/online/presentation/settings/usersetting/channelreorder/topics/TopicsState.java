/*
 * Immutable snapshot of the topic screen. It holds the full topic data, the data currently
 * displayed, the set of selected topics and the query. New snapshots are made by copying one into
 * a Builder, changing fields and building; TopicPartialState.reduce works this way. Callers can
 * only read the selected set through an unmodifiable view.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder.topics;

import com.lanrezo.online.repository.api.pojo.settings.TopicsData;
import com.lanrezo.online.repository.api.pojo.settings.UserTopic;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TopicsState {
    /**
     * Starting state with null topic data, null displayed data, a null query and an empty selected
     * set.
     */
    public static final TopicsState EMPTY = new TopicsState.Builder().build();
    private final TopicsData mTopicsData;
    private final Set<UserTopic> mSelectedTopics;
    private final TopicsData mDisplayedData;
    private final String mQuery;

    /**
     * Stores the builder's set object directly, so later changes to that builder's set would show
     * through this state.
     */
    public TopicsState(Builder builder) {
        mTopicsData = builder.mTopicsData;
        mSelectedTopics = builder.mSelectedTopics;
        mDisplayedData = builder.mDisplayedData;
        mQuery = builder.mQuery;
    }

    public TopicsData getTopicsData() {
        return mTopicsData;
    }

    public TopicsData getDisplayedData() {
        return mDisplayedData;
    }

    public Set<UserTopic> getSelectedTopics() {
        // Wraps the set in a read-only view so callers cannot add or remove selections outside the
        // builder path.
        return Collections.unmodifiableSet(mSelectedTopics);
    }

    public String getQuery() {
        return mQuery;
    }

    /**
     * Returns a new builder seeded from this state. Changing it leaves this state untouched.
     */
    public Builder builder() {
        return new TopicsState.Builder(this);
    }

    public boolean isSelected(UserTopic userTopic) {
        // Lookup relies on UserTopic's equals and hashCode because the selection is a HashSet.
        return mSelectedTopics.contains(userTopic);
    }

    static class Builder {
        private TopicsData mTopicsData;
        private Set<UserTopic> mSelectedTopics = new HashSet<>();
        private TopicsData mDisplayedData;
        private String mQuery;

        public Builder() {
        }

        public Builder(TopicsState topicsState) {
            // Topic data, displayed data and query are shared by reference; only the selected set
            // is copied.
            mTopicsData = topicsState.mTopicsData;
            // Copy so that adding or removing topics does not change the source state
            mSelectedTopics = new HashSet<>(topicsState.mSelectedTopics);
            mDisplayedData = topicsState.mDisplayedData;
            mQuery = topicsState.mQuery;
        }

        public Builder setTopicsData(TopicsData topicsData) {
            mTopicsData = topicsData;
            return this;
        }

        public Builder setSelectedTopics(Set<UserTopic> selectedTopics) {
            // Stores the given set itself without copying, so subsequent add and remove calls
            // modify that set. TopicPartialState passes a fresh HashSet here.
            mSelectedTopics = selectedTopics;
            return this;
        }

        public Builder addSelectedTopic(UserTopic topic) {
            // Adding a topic that is already selected leaves the set unchanged.
            mSelectedTopics.add(topic);
            return this;
        }

        public Builder removeSelectedTopic(UserTopic topic) {
            // Removing a topic that is not selected is a no-op.
            mSelectedTopics.remove(topic);
            return this;
        }

        public Builder setDisplayedData(TopicsData displayedData) {
            mDisplayedData = displayedData;
            return this;
        }

        public Builder setQuery(String query) {
            mQuery = query;
            return this;
        }

        public TopicsState build() {
            return new TopicsState(this);
        }
    }
}
