/*
 * Describes a topic-grid channel item: a title, a subtitle, a topic group, a channel and an
 * ordered list of topics, reported to its host as the TOPIC_GRID layout. Moshi fills the
 * Json-annotated Builder fields and setChannel supplies the channel. build() fills in defaults,
 * and the constructor then turns every nested Topic.Builder into a Topic.
 */
package com.lanrezo.online.presentation.home.views.topicgrid.data;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface;
import com.lanrezo.online.presentation.home.pojo.ChannelItemData;
import com.squareup.moshi.Json;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@Keep
public class TopicGridData implements ChannelItemInterface {
    @NonNull
    private final String mTitle;
    @NonNull
    private final String mSubtitle;
    @NonNull
    private final String mTopicGroup;
    @NonNull
    private final String mChannel;
    @NonNull
    private final List<Topic> mTopics;


    public TopicGridData(@NonNull Builder pBuilder) {
        mTitle = pBuilder.mTitle;
        mSubtitle = pBuilder.mSubtitle;
        mTopicGroup = pBuilder.mTopicGroup;
        mChannel = pBuilder.mChannel;

        // Builds each topic in input order. One invalid topic makes Topic.Builder.build throw
        // IllegalStateException, so the whole grid fails rather than dropping that one topic. The
        // result is wrapped read-only.
        List<Topic> topics = new LinkedList<>();
        for (Topic.Builder topic : pBuilder.mTopics) {
            topics.add(topic.build());
        }
        mTopics = Collections.unmodifiableList(topics);
    }

    @Override
    public ChannelItemData.ChannelItemLayout getLayout() {
        return ChannelItemData.ChannelItemLayout.TOPIC_GRID;
    }

    public String getChannel() {
        return mChannel;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public List<Topic> getTopics() {
        return mTopics;
    }

    public String getTopicGroup() {
        return mTopicGroup;
    }

    @Keep
    public static class Builder {

        /**
         * Unlike the other fields it carries no Json name and is filled through setChannel.
         */
        private String mChannel;

        @Nullable
        @Json(name = "title")
        private String mTitle;

        @Nullable
        @Json(name = "subtitle")
        private String mSubtitle;

        @NonNull
        @Json(name = "topicGroup")
        private String mTopicGroup;

        @Nullable
        @Json(name = "topics")
        private List<Topic.Builder> mTopics;


        @NonNull
        public TopicGridData.Builder setTitle(@Nullable String pTitle) {
            mTitle = pTitle;
            return this;
        }

        @NonNull
        public TopicGridData.Builder setSubtitle(@Nullable String pSubtitle) {
            mSubtitle = pSubtitle;
            return this;
        }

        @NonNull
        public TopicGridData.Builder setTopicGroup(@NonNull String pTopicGroup) {
            mTopicGroup = pTopicGroup;
            return this;
        }

        @NonNull
        public TopicGridData.Builder setTopics(@NonNull List<Topic.Builder> pTopics) {
            mTopics = pTopics;
            return this;
        }

        @NonNull
        public TopicGridData.Builder setChannel(@NonNull String pChannel) {
            mChannel = pChannel;
            return this;
        }

        @NonNull
        public TopicGridData build() {
            // A grid with no topics gets an empty list, so the constructor's loop runs zero times
            // instead of failing on null.
            if (mTopics == null) {
                mTopics = new LinkedList<>();
            }

            // Defaults the topic group to the literal ALL when none was parsed or set.
            if (mTopicGroup == null) {
                mTopicGroup = "ALL";
            }

            return new TopicGridData(this);
        }
    }
}
