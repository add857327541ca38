/*
 * Turns each topic-screen event into a reducer step. An event is one of four cases: full topic
 * data loaded, a topic toggled, the user's saved topics loaded, or the search query changed. The
 * static factories wrap each event in a four-way union. reduce then folds that event into the
 * previous TopicsState by editing a copy through its builder, returning a new state. Query changes
 * filter the full topic data by word prefix to produce the data shown.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder.topics;

import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.UserTopicState;
import com.lanrezo.online.presentation.utils.TextUtils;
import com.lanrezo.online.repository.api.pojo.settings.TopicsData;
import com.lanrezo.online.repository.api.pojo.settings.UserTopic;
import com.lanrezo.online.repository.api.pojo.settings.UserTopicGroup;
import com.pacoworks.rxsealedunions2.Union4;
import com.pacoworks.rxsealedunions2.generic.UnionFactories;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class TopicPartialState {
    /**
     * One shared factory builds the union for every event, and each static method below picks its
     * slot.
     */
    private static final Union4.Factory<TopicsDataLoaded, TopicSelected, UserTopicsLoaded, QueryChanged> FACTORY
            = UnionFactories.quartetFactory();

    private final Union4<TopicsDataLoaded, TopicSelected, UserTopicsLoaded, QueryChanged> mState;

    private TopicPartialState(Union4<TopicsDataLoaded, TopicSelected, UserTopicsLoaded, QueryChanged> state) {
        mState = state;
    }

    /**
     * The previous state is never modified. Every branch starts from previousState.builder(),
     * which copies the selected set, and returns a newly built state.
     */
    public TopicsState reduce(final TopicsState previousState) {
        // A fresh load sets both the full and the displayed data to the loaded value. The shown
        // list is therefore unfiltered until the next query change, even if a query is stored in
        // the state.
        return mState.join(loaded -> previousState.builder().setTopicsData(loaded.data).setDisplayedData(loaded.data).build(),
                selected -> {
                    TopicsState.Builder builder = previousState.builder();
                    final UserTopicState data = selected.data;
                    if (data.isSelected()) {
                        builder.addSelectedTopic(data.getUserTopic());
                    } else {
                        builder.removeSelectedTopic(data.getUserTopic());
                    }
                    return builder.build();
                },
                loaded -> previousState.builder().setSelectedTopics(new HashSet<>(loaded.data)).build(),
                changed -> previousState.builder()
                        .setDisplayedData(applyQuery(previousState.getTopicsData(), changed.data))
                        .setQuery(changed.data)
                        .build());
    }

    /**
     * An empty query returns the full data object itself. Otherwise a new TopicsData is filled
     * with matching trending topics and matching topics per group. A group with no matches is
     * dropped entirely rather than kept empty.
     */
    private TopicsData applyQuery(TopicsData topicsData, String query) {
        if (TextUtils.isEmpty(query)) {
            return topicsData;
        }
        TopicsData data = new TopicsData();
        addAllMatching(data.trending, query, topicsData.trending);
        for (UserTopicGroup group : topicsData.other) {
            List<UserTopic> list = new LinkedList<>();
            addAllMatching(list, query, group.topics);
            if (!list.isEmpty()) {
                // The group keeps its original key but gets only the filtered topics.
                data.other.add(new UserTopicGroup(group.key, list));
            }
        }
        return data;
    }

    private void addAllMatching(List<UserTopic> out, String query, List<UserTopic> list) {
        for (UserTopic topic : list) {
            if (matches(topic, query)) {
                out.add(topic);
            }
        }
    }

    // A topic matches when any word of its title starts with the (lower-cased) query
    private boolean matches(UserTopic topic, String query) {
        // The title is split on single spaces, so no word contains a space and any query
        // containing a space never matches. For example, the title "World News" matches the query
        // "new" because "news" starts with it, but does not match "ws".
        String[] ss = topic.title.split(" ");
        for (String s : ss) {
            // Words are lower-cased with the English locale to match the query, which QueryChanged
            // already lower-cased the same way.
            if (s.toLowerCase(Locale.ENGLISH).startsWith(query)) {
                return true;
            }
        }
        return false;
    }

    public static TopicPartialState topicsLoaded(TopicsData topics) {
        return new TopicPartialState(FACTORY.first(new TopicsDataLoaded(topics)));
    }

    public static TopicPartialState topicSelected(UserTopicState topics) {
        return new TopicPartialState(FACTORY.second(new TopicSelected(topics)));
    }

    public static TopicPartialState userTopicsLoaded(List<UserTopic> topics) {
        return new TopicPartialState(FACTORY.third(new UserTopicsLoaded(topics)));
    }

    public static TopicPartialState queryChange(CharSequence charSequence) {
        return new TopicPartialState(FACTORY.fourth(new QueryChanged(charSequence.toString())));
    }

    private static final class QueryChanged {
        String data;

        QueryChanged(String data) {
            // Lower-casing with a fixed locale keeps matching the same on every device. Without
            // it, the default locale could change letters, for example the Turkish dotless i.
            this.data = data.toLowerCase(Locale.ENGLISH);
        }
    }

    private static final class TopicsDataLoaded {
        TopicsData data;

        TopicsDataLoaded(TopicsData data) {
            this.data = data;
        }
    }

    private static final class UserTopicsLoaded {
        private final List<UserTopic> data;

        UserTopicsLoaded(List<UserTopic> data) {
            this.data = data;
        }
    }

    private static final class TopicSelected {
        UserTopicState data;

        TopicSelected(UserTopicState data) {
            this.data = data;
        }
    }
}
