/*
 * Holds the topic grid's immutable view state: all topics, the favourite topic paths, whether the
 * grid is expanded, and the derived items to display. A state changes only by copying it into a
 * Builder, adjusting fields and calling build(). build() recomputes the display list from the
 * other three values.
 */
package com.lanrezo.online.presentation.home.views.topicgrid.state;

import androidx.annotation.NonNull;

import com.lanrezo.online.presentation.home.views.topicgrid.TopicGridView;
import com.lanrezo.online.presentation.home.views.topicgrid.data.Topic;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TopicViewState {
    @NonNull
    private final List<Topic> mItems;
    private final @NonNull List<String> mFavourite;
    private final @NonNull List<TopicGridView.TopicItem> mDisplayItems;
    private final boolean mExpanded;


    public TopicViewState(Builder pBuilder) {
        // These calls wrap the builder's lists as read-only views, not copies, so a list passed to
        // setItems or setFavourite stays shared with the caller.
        mItems = Collections.unmodifiableList(pBuilder.mItems);
        mFavourite = Collections.unmodifiableList(pBuilder.mFavourite);
        mDisplayItems = Collections.unmodifiableList(pBuilder.mDisplayItems);
        mExpanded = pBuilder.mExpanded;
    }

    /**
     * The starting state has empty lists and is collapsed, so nothing is displayed until topics
     * arrive.
     */
    public TopicViewState() {
        mItems = Collections.unmodifiableList(new LinkedList<>());
        mFavourite = Collections.unmodifiableList(new LinkedList<>());
        mDisplayItems = Collections.unmodifiableList(new LinkedList<>());
        mExpanded = false;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public @NonNull List<String> getFavourite() {
        return mFavourite;
    }

    public @NonNull List<Topic> getItems() {
        return mItems;
    }

    public @NonNull List<TopicGridView.TopicItem> getDisplayItems() {
        return mDisplayItems;
    }

    public Builder builder() {
        return new Builder(this);
    }

    class Builder {
        private @NonNull List<Topic> mItems = new LinkedList<>();
        private @NonNull List<String> mFavourite = new LinkedList<>();
        private @NonNull List<TopicGridView.TopicItem> mDisplayItems = new LinkedList<>();

        private boolean mExpanded = false;

        public Builder(TopicViewState pDefault) {
            // Copies references to the previous state's lists. The copied display list is always
            // replaced in build().
            mItems = pDefault.mItems;
            mFavourite = pDefault.mFavourite;
            mDisplayItems = pDefault.mDisplayItems;
            mExpanded = pDefault.mExpanded;
        }

        @NonNull
        public Builder setExpanded(boolean pExpanded) {
            mExpanded = pExpanded;
            return this;
        }

        public @NonNull Builder setItems(@NonNull List<Topic> pItems) {
            mItems = pItems;
            return this;
        }

        public @NonNull Builder setFavourite(@NonNull List<String> pFavourite) {
            mFavourite = pFavourite;
            return this;
        }

        public @NonNull TopicViewState build() {
            mDisplayItems = new LinkedList<>();

            // when collapsed with favourites set, only favourites are shown
            boolean fav_only = !mFavourite.isEmpty() && !mExpanded;
            // Favourites match on topic path. Example: with topics whose paths are a, b and c and
            // favourites [b], a collapsed grid shows only b, not editable and marked favourite. An
            // expanded grid shows a, b and c, all editable, with b marked favourite. With no
            // favourites and collapsed, all three show, none editable or favourite.
            for (Topic topic : mItems) {
                boolean favourite = mFavourite.contains(topic.getPath());
                if (!favourite && fav_only) {
                    continue;
                }

                mDisplayItems.add(new TopicGridView.TopicItem.Builder(topic)
                        .setEditable(mExpanded)
                        .setFavourite(favourite)
                        .build());
            }

            return new TopicViewState(this);
        }
    }

    @Override
    public String toString() {
        // Prints the list sizes only, not their contents.
        return "TopicViewState{" +
                "mItems=" + mItems.size() +
                ", mFavourite=" + mFavourite.size() +
                ", mDisplayItems=" + mDisplayItems.size() +
                ", mExpanded=" + mExpanded +
                '}';
    }
}
