/*
 * Turns the view's query and selection intents, together with the stored topic data and the saved
 * user topics, into a single TopicsState stream. Each input is mapped to a partial state whose
 * reduce step is folded, starting from TopicsState.EMPTY. The running state goes into a
 * BehaviorRelay, which feeds render on the main scheduler and keeps the latest value for
 * saveTopics.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder.topics;

import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.domain.settings.TopicsStore;
import com.lanrezo.online.presentation.base.presenter.Presenter;
import com.lanrezo.online.presentation.interfaces.IView;
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.UserTopicState;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.LinkedList;

import timber.log.Timber;

public class TopicsPresenter extends Presenter<TopicsPresenter.ViewContract> {

    interface ViewContract extends IView {
        Observable<CharSequence> queryIntent();

        Observable<UserTopicState> topicSelectionIntent();

        void render(TopicsState state);
    }

    private final TopicsStore mTopicsStore;
    private final SettingsStore mSettingsStore;
    private final CompositeDisposable mDetachDisposable = new CompositeDisposable();
    private final BehaviorRelay<TopicsState> mViewRelay = BehaviorRelay.create();

    private TopicsPresenter(TopicsStore topicsStore, SettingsStore settingsStore) {
        mTopicsStore = topicsStore;
        mSettingsStore = settingsStore;
    }

    public static TopicsPresenter newInstance(TopicsStore topicsStore, SettingsStore settingsStore) {
        return new TopicsPresenter(topicsStore, settingsStore);
    }

    @Override
    public void attachView(ViewContract viewContract) {
        // Only the first batch of saved user topics is taken, so later store updates cannot
        // overwrite selections made on screen; an error is logged and ends the chain.
        mDetachDisposable.add(Observable.merge(mTopicsStore.getData().map(TopicPartialState::topicsLoaded),
                viewContract.topicSelectionIntent().map(TopicPartialState::topicSelected),
                mSettingsStore.getUserTopics().take(1).map(TopicPartialState::userTopicsLoaded),
                viewContract.queryIntent().map(TopicPartialState::queryChange))
                .scan(TopicsState.EMPTY, (state, action) -> action.reduce(state)
                ).subscribe(mViewRelay, Timber::e));

        // A second subscription renders states on the main scheduler, apart from the thread where
        // the state is reduced.
        mDetachDisposable.add(mViewRelay.observeOn(DependencyResolverImpl.getInstance().getMainScheduler())
                .subscribe(viewContract::render, Timber::e));
    }

    @Override
    public void detachView() {
        // clear rather than dispose keeps the container usable, so the view can be attached again.
        mDetachDisposable.clear();
    }

    /**
     * Reads the last reduced state, so it needs attachView to have run first; scan emits EMPTY as
     * soon as it is subscribed, which fills the relay. The selected topics are copied into a new
     * list before being passed to the store.
     */
    public void saveTopics() {
        mSettingsStore.saveUserTopics(new LinkedList<>(mViewRelay.getValue().getSelectedTopics()));
    }
}
