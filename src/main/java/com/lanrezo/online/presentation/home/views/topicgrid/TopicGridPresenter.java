/*
 * Drives a topic grid with a reducer: topic list changes, saved favourite changes and expand
 * intents from the view each become a partial state that is folded into a TopicViewState and
 * rendered. Favourite toggles are saved to SettingsStore, and opening a topic goes through
 * ScreenRouter. setTopicGridData must come before attachView because the favourites stream reads
 * the grid's topic group. Subscriptions live only between attach and detach, while the last
 * rendered state is kept in a relay.
 */
package com.lanrezo.online.presentation.home.views.topicgrid;

import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.presentation.base.presenter.Presenter;
import com.lanrezo.online.presentation.home.views.topicgrid.data.Topic;
import com.lanrezo.online.presentation.home.views.topicgrid.data.TopicGridData;
import com.lanrezo.online.presentation.home.views.topicgrid.state.TopicViewPartialState;
import com.lanrezo.online.presentation.home.views.topicgrid.state.TopicViewState;
import com.lanrezo.online.presentation.interfaces.IView;
import com.lanrezo.online.presentation.interfaces.ScreenRouter;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class TopicGridPresenter extends Presenter<TopicGridPresenter.ViewContract> {

    private final SettingsStore mSettingsStore;
    private final DependencyResolver mDependencyResolver;
    private final ScreenRouter mScreenRouter;
    /**
     * Replays the latest topic list to the scan chain each time a view attaches.
     */
    private final BehaviorRelay<List<Topic>> mTopicsRelay = BehaviorRelay.create();
    /**
     * Seeded with an empty state and kept across detach, so a later attach resumes scanning from
     * the last rendered state.
     */
    private final BehaviorRelay<TopicViewState> mRenderRelay = BehaviorRelay.createDefault(new TopicViewState());
    private final CompositeDisposable mDetachSubscription = new CompositeDisposable();
    private List<Topic> mSortedTopics = new LinkedList<>();
    private TopicGridData mTopicGridData;

    private TopicGridPresenter(DependencyResolver dependencyResolver, SettingsStore settingsStore, ScreenRouter screenRouter) {
        this.mSettingsStore = settingsStore;
        this.mDependencyResolver = dependencyResolver;
        this.mScreenRouter = screenRouter;
    }

    public static TopicGridPresenter create(DependencyResolver dependencyResolver, SettingsStore settingsStore, ScreenRouter screenRouter) {
        return new TopicGridPresenter(dependencyResolver, settingsStore, screenRouter);
    }

    /**
     * Attaches a presentation to this presenter.
     */
    @Override
    public void attachView(ViewContract view) {

        // Merges the three partial-state streams and folds each change into the previous state,
        // starting from the relay's current value; each new state reorders mSortedTopics and is
        // pushed to the relay on the main scheduler.
        mDetachSubscription.add(Observable
                .merge(
                        topicsSetObservable(),
                        favoriteTopicsUpdated(),
                        expandToggled(view.expandIntent())
                ).scan(mRenderRelay.getValue(), (state, partialChanges) -> partialChanges.reduce(state))
                .doOnNext(this::updateSortedTopics)
                .observeOn(mDependencyResolver.getMainScheduler())
                .subscribe(mRenderRelay, Timber::w));
        // The relay replays its current state, so the view renders immediately on attach and then
        // on every change.
        mDetachSubscription.add(mRenderRelay.subscribe(view::render));
        // Saves the opposite of the item's current favourite flag for the grid's topic group, on
        // the io scheduler.
        mDetachSubscription.add(view.toggleFavouriteIntent()
                .doOnNext(item -> mSettingsStore.saveFavouriteTopics(mTopicGridData.getTopicGroup(), item.getTopic(), !item.isFavourite()))
                .subscribeOn(mDependencyResolver.getIoScheduler())
                .subscribe(item -> {
                }, Timber::w));
        mDetachSubscription.add(view.openTopicIntent()
                .subscribe(topic -> mScreenRouter.showTopic(topic.getPath(), topic.getTitle()), Timber::w));
    }

    // TODO this method mutates the shared state. It works now (hopefully) but code is hard to verify and fragile
    private void updateSortedTopics(TopicViewState state) {
        // Two passes place favourites first and then the rest, each in original order: items A, B,
        // C with favourite path C give C, A, B.
        mSortedTopics = new LinkedList<>();
        for (Topic topic : state.getItems()) {
            if (state.getFavourite().contains(topic.getPath())) {
                mSortedTopics.add(topic);
            }
        }
        for (Topic topic : state.getItems()) {
            if (!state.getFavourite().contains(topic.getPath())) {
                mSortedTopics.add(topic);
            }
        }
    }

    private Observable<TopicViewPartialState> topicsSetObservable() {
        return mTopicsRelay.map(TopicViewPartialState::topicsSet);
    }

    private Observable<TopicViewPartialState> favoriteTopicsUpdated() {
        return mSettingsStore.getFavouriteTopicsObservable(mTopicGridData.getTopicGroup())
                .subscribeOn(mDependencyResolver.getIoScheduler())
                .map(TopicViewPartialState::favouriteTopicsUpdated);
    }

    /**
     * The intent's payload is ignored; each emission is simply one toggle.
     */
    private Observable<TopicViewPartialState> expandToggled(Observable<Object> intent) {
        return intent
                .map(objects -> TopicViewPartialState.expandToggled());
    }

    private void setTopics(List<Topic> topics) {
        mTopicsRelay.accept(topics);
    }

    /**
     * Method invoked when a presentation is detached from this presenter.
     */
    @Override
    public void detachView() {
        // clear rather than dispose keeps the container usable, so the same presenter can attach
        // again.
        mDetachSubscription.clear();
    }

    public void setTopicGridData(TopicGridData topicGridData) {
        // Stored before pushing topics because the favourites stream reads this field's topic
        // group once attached.
        this.mTopicGridData = topicGridData;
        setTopics(topicGridData.getTopics());
    }

    interface ViewContract extends IView {
        void render(TopicViewState state);

        /**
         * @return An intent that will be called when topic is expanded or collapsed
         */
        Observable<Object> expandIntent();

        Observable<TopicGridView.TopicItem> toggleFavouriteIntent();

        Observable<Topic> openTopicIntent();
    }
}
