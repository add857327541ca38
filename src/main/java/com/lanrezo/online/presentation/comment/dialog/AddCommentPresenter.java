/*
 * Drives the add-comment dialog in a model-view-intent style. attachView merges four streams of
 * partial states (comment config, text edits, submits and the reply-notification setting), folds
 * them with scan into successive view states and renders each one on the main scheduler. The
 * config stream stores the latest CommentConfig in a field that the submit path later reads for
 * the parent comment and article id, so a config must arrive before any submit. A second
 * subscription writes the reply-notification toggle to settings, and detachView clears both
 * subscriptions.
 */
package com.lanrezo.online.presentation.comment.dialog;

import android.content.Context;

import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.presentation.application.tracking.TrackingCommentActions;
import com.lanrezo.online.presentation.application.tracking.TrackingCommentActionsKt;
import com.lanrezo.online.presentation.base.presenter.Presenter;
import com.lanrezo.online.presentation.comment.interactors.RegisterUserForPush;
import com.lanrezo.online.presentation.comment.interactors.SaveCommentToPersistence;
import com.lanrezo.online.presentation.comment.interactors.SyncComments;
import com.lanrezo.online.presentation.comment.pojo.CommentConfig;
import com.lanrezo.online.presentation.comment.state.AddCommentPartialState;
import com.lanrezo.online.presentation.comment.state.AddCommentViewState;
import com.lanrezo.online.presentation.interfaces.IView;
import com.lanrezo.online.presentation.utils.functions.Action1;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import timber.log.Timber;

public class AddCommentPresenter extends Presenter<AddCommentPresenter.ViewContract> {

    private final SaveCommentToPersistence mSaveCommentsToPersistence;
    private final DependencyResolver mDependencyResolver;
    private final SyncComments mSyncComments;
    private ViewContract mView;
    private CommentConfig mCommentConfig;
    private final CompositeDisposable mDestroyDisposables;

    private AddCommentPresenter(final DependencyResolver dependencyResolver, final SaveCommentToPersistence saveComments, final SyncComments syncComments) {
        mDependencyResolver = dependencyResolver;
        mSaveCommentsToPersistence = saveComments;
        mSyncComments = syncComments;
        mDestroyDisposables = new CompositeDisposable();
    }

    /**
     * This is the only way to construct the presenter; its CompositeDisposable is created once
     * here and reused across attach and detach cycles.
     */
    public static AddCommentPresenter newInstance(final DependencyResolver dependencyResolver,
                                                  final SaveCommentToPersistence saveComments,
                                                  final SyncComments syncComments) {
        return new AddCommentPresenter(dependencyResolver, saveComments, syncComments);
    }

    @Override
    public void attachView(final ViewContract viewContract) {
        // The view must be assigned first, because every stream builder below reads mView.
        mView = viewContract;

        // Renders an empty state at once; the scan below also emits its seed first, so the view
        // sees an empty state again before any partial state arrives.
        mView.render(new AddCommentViewState());

        // One intent stream feeds two consumers: the text stream renders each edit, and the submit
        // stream takes the latest text via withLatestFrom.
        Observable<CharSequence> commentTextObservable = intent(mView.getCommentIntent());
        AddCommentViewState initialState = new AddCommentViewState();
        // Each partial state's reduce builds the next view state from the previous one. An error
        // in any merged stream is only logged, and it ends the whole merged subscription.
        mDestroyDisposables.add(Observable.merge(
                this.getCommentConfigObservable(),
                this.getTextChangedObservable(commentTextObservable),
                this.getSubmitObservable(commentTextObservable),
                this.getCommentReplyNotificationsEnabledObservable()
        )
                .scan(initialState, (viewState, partialState) -> partialState.reduce(viewState))
                .observeOn(mDependencyResolver.getMainScheduler())
                .subscribe(
                        mView::render,
                        e -> Timber.e(e)
                ));

        // Persists the reply-notification toggle under the same key that
        // getCommentReplyNotificationsEnabledObservable reads. It registers for push only when the
        // value is 1; other values, such as 0, are saved without registering.
        mDestroyDisposables.add(mView.getCommentRepliesEnableObservable()
                .subscribeOn(mDependencyResolver.getIoScheduler())
                .doOnNext(state -> {
                    mDependencyResolver.getSettingStore().setUserSetting("com.lanrezo.online.accounts.key.ALERTS_COMMENTS_REPLIES", state).save();
                    int enable = 1;
                    if (state == enable) RegisterUserForPush.operation(mDependencyResolver);
                })
                .observeOn(mDependencyResolver.getMainScheduler())
                .subscribe(
                state -> Timber.d("state => %s", state),
                e -> Timber.e(e)
        ));
    }

    /**
     * doOnNext stores the config before mapping it, so the submit path, which reads
     * mCommentConfig, sees the most recent config the view sent.
     */
    private Observable<AddCommentPartialState> getCommentConfigObservable() {
        return mView.getCommentConfigObservable()
                .doOnNext(config -> mCommentConfig = config)
                .map(AddCommentPartialState::commentConfig);
    }

    @Override
    public void detachView() {
        // Clearing before nulling mView stops pending emissions from reaching a null view. Unlike
        // dispose, clear leaves the container usable, so the view can be attached again.
        mDestroyDisposables.clear();
        reset();
        mView = null;
    }

    private Observable<AddCommentPartialState> getSubmitObservable(final Observable<CharSequence> commentTextObservable) {
        return getSubmitObservable(mDependencyResolver.getSettingStore(), mView.getSubmitIntent(), commentTextObservable);
    }


    /**
     * startWith("") gives the reduced state an empty text before the user types anything.
     */
    private Observable<AddCommentPartialState> getTextChangedObservable(final Observable<CharSequence> commentTextObservable) {
        return commentTextObservable
                .startWith("")
                .map(AddCommentPartialState::textChanged)
                ;
    }

    private Observable<AddCommentPartialState> getSubmitObservable(final SettingsStore settingsStore, final Observable<Object> submitObservable,
                                                                   final Observable<CharSequence> commentTextObservable) {
        // withLatestFrom drops a submit made before the comment field has emitted. flatMap lets
        // repeated submits each run. When logged in, the message goes on at once; otherwise the
        // view's login flow passes it on through its callback. The inner observable never
        // completes. After saving, a sync runs, and trackCommentAdd fires only once that chain
        // completes; a failed save or sync is logged and ends only that submit.
        return submitObservable.withLatestFrom(commentTextObservable, (aVoid, message) -> message)
                .flatMap(message -> checkLoggedIn()
                        .subscribeOn(mDependencyResolver.getIoScheduler())
                        .observeOn(mDependencyResolver.getMainScheduler())
                        .flatMap(isLoggedIn -> Observable.<CharSequence>create(emitter -> {
                            final Context appContext = mDependencyResolver.getApplicationContext();
                            if (isLoggedIn) {
                                emitter.onNext(message);
                                // A null parent comment marks a top-level comment, tracked as
                                // SUBMIT; a reply is tracked as REPLY_SUBMIT. The message is
                                // emitted before the tracking call.
                                TrackingCommentActionsKt.send(mCommentConfig.getParentComment() == null
                                        ? TrackingCommentActions.SUBMIT : TrackingCommentActions.REPLY_SUBMIT, appContext);
                                return;
                            }
                            // When the user is not logged in, the view runs its account flow and
                            // passes the message on through the callback once the flow succeeds.
                            // If the callback never fires, this submit emits nothing.
                            mView.addAccount(settingsStore, message, (m) -> emitter.onNext(m));
                            TrackingCommentActionsKt.send(TrackingCommentActions.LOGIN_REDIRECT, appContext);
                        })))
                .observeOn(mDependencyResolver.getIoScheduler())
                .flatMap(message -> saveToPersistence(message)
                        .flatMap(didSave -> syncComments())
                        .doOnComplete(() -> mView.trackCommentAdd(mCommentConfig))
                        .doOnError(error -> Timber.e(error, "Comment posting failed"))
                        .onErrorResumeNext(Observable.empty()))
                .map(b -> AddCommentPartialState.postSuccessful(true))
                .doOnError(error -> Timber.e(error, "Comment posting failed"))
                ;
    }

    /**
     * Delegates to the profile store; the submit chain subscribes to it on the IO scheduler.
     */
    private Observable<Boolean> checkLoggedIn() {
        return mDependencyResolver.getProfileStore().checkLoggedIn();
    }

    /**
     * Emits the stored setting first, read lazily at subscription time, then every later change to
     * the same key. Values under that key are cast to Integer, matching the int written by the
     * toggle subscription.
     */
    private Observable<AddCommentPartialState> getCommentReplyNotificationsEnabledObservable() {
        final SettingsStore settingsStore = mDependencyResolver.getSettingStore();
        // Used when nothing is stored; it differs from 1, the value that triggers push
        // registration.
        final int defaultValue = -1;
        return settingsStore.getSettingsStoreObservable()
                .filter(pair -> pair.first.equals("com.lanrezo.online.accounts.key.ALERTS_COMMENTS_REPLIES"))
                .map(pair -> AddCommentPartialState.commentReplyNotificationsEnabled((Integer) pair.second))
                .startWith(Observable.fromCallable(() -> AddCommentPartialState.commentReplyNotificationsEnabled(settingsStore.getUserDataSetting(Integer.class,
                        "com.lanrezo.online.accounts.key.ALERTS_COMMENTS_REPLIES", defaultValue))
                ));
    }

    /**
     * Passes the parent comment (null for a top-level comment) and the article id from the last
     * config the view sent.
     */
    private Observable<Boolean> saveToPersistence(final CharSequence message) {
        return mSaveCommentsToPersistence.operation(mCommentConfig.getParentComment(), message, mCommentConfig.getArticleId());
    }

    private Observable<Boolean> syncComments() {
        return mSyncComments.operation();
    }

    /**
     * The view supplies its inputs as observables, which the presenter subscribes to in
     * attachView; render, addAccount and trackCommentAdd are the calls back into the view.
     */
    public interface ViewContract extends IView {

        void render(AddCommentViewState addCommentViewState);

        Observable<CharSequence> getCommentIntent();

        Observable<Object> getSubmitIntent();

        Observable<CommentConfig> getCommentConfigObservable();

        Observable<Integer> getCommentRepliesEnableObservable();

        /**
         * onSuccess receives the message to post once the account flow succeeds; the presenter
         * feeds that message into the submit chain.
         */
        void addAccount(SettingsStore settingsStore, CharSequence message, Action1<CharSequence> onSuccess);

        /**
         * Called only after both save and sync complete for a submit, with the config that is
         * current at that moment.
         */
        void trackCommentAdd(CommentConfig commentConfig);
    }
}
