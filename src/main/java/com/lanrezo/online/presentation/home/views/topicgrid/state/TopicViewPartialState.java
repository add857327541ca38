/*
 * Represents one change to the topic grid's view state as a three-way union: a new topic list, an
 * updated favourites list, or an expand toggle. Factory methods wrap each case. reduce applies the
 * held case to the previous TopicViewState and returns a new state whose display items the builder
 * recomputes.
 */
package com.lanrezo.online.presentation.home.views.topicgrid.state;

import androidx.annotation.NonNull;

import com.lanrezo.online.presentation.home.views.topicgrid.data.Topic;
import com.pacoworks.rxsealedunions2.Union3;
import com.pacoworks.rxsealedunions2.generic.UnionFactories;

import java.util.List;

public class TopicViewPartialState {

    private final Union3<TopicsSet, FavouriteTopicsUpdated, ExpandToggled> mState;

    private TopicViewPartialState(Union3<TopicsSet, FavouriteTopicsUpdated, ExpandToggled> pState) {
        mState = pState;
    }

    private static final class TopicsSet {
        List<Topic> data;

        TopicsSet(List<Topic> pData) {data = pData;}

        @NonNull
        @Override
        public String toString() {
            return "TopicsSet";
        }
    }

    private static final class FavouriteTopicsUpdated {
        List<String> data;

        FavouriteTopicsUpdated(List<String> pData) {data = pData;}

        @NonNull
        @Override
        public String toString() {
            return "FavouriteTopicsUpdated";
        }
    }

    private static final class ExpandToggled {
        /**
         * Carries no data; the new flag comes from negating the previous state's expanded value.
         */
        ExpandToggled() { }

        @NonNull
        @Override
        public String toString() {
            return "ExpandToggled";
        }

    }

    /**
     * Creates the first, second and third union variants that the three factory methods wrap.
     */
    private final static Union3.Factory<TopicsSet, FavouriteTopicsUpdated, ExpandToggled> FACTORY =
            UnionFactories.tripletFactory();


    public TopicViewState reduce(TopicViewState pPreviousState) {
        // join runs only the lambda that matches the held case. Each lambda copies the previous
        // state, changes one field and calls build(), so the display items always follow the new
        // data. One toggle turns a collapsed grid into an expanded one, and a second toggle
        // collapses it again.
        return mState.join(
                ((TopicsSet pTopicsSet) -> pPreviousState.builder().setItems(pTopicsSet.data).build()),
                ((FavouriteTopicsUpdated pFavouriteTopicsUpdated) -> pPreviousState.builder().setFavourite(pFavouriteTopicsUpdated.data).build()),
                ((ExpandToggled pExpandToggled) -> pPreviousState.builder().setExpanded(!pPreviousState.isExpanded()).build())
                );
    }

    public static TopicViewPartialState topicsSet(List<Topic> pItems) {
        return new TopicViewPartialState(FACTORY.first(new TopicsSet(pItems)));
    }

    public static TopicViewPartialState favouriteTopicsUpdated(List<String> pFavourite) {
        return new TopicViewPartialState(FACTORY.second(new FavouriteTopicsUpdated(pFavourite)));
    }

    public static TopicViewPartialState expandToggled() {
        return new TopicViewPartialState(FACTORY.third(new ExpandToggled()));
    }

    @NonNull
    @Override
    public String toString() {
        return mState.toString();
    }
}
