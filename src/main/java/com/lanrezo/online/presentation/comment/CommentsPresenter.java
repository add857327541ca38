/*
 * MVI-style presenter that turns view intents into a stream of CommentsPageViewState. While a view
 * is attached, its intents are forwarded into relays: page focus, swipe refresh, endless scroll
 * and comment rating. Those relays feed fetch observables built once in the constructor. Their
 * partial states are merged, folded with scan into the latest view state, and held in a
 * BehaviorRelay so a newly attached view gets the last state at once. detachView drops only the
 * view subscriptions, while the data pipeline lives until destroy. When the config has a parent
 * comment, pages load that comment's replies instead of top-level comments.
 */
package com.lanrezo.online.presentation.comment;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.presentation.base.presenter.Presenter;
import com.lanrezo.online.presentation.comment.interactors.FetchComments;
import com.lanrezo.online.repository.api.dto.pojo.Comment;
import com.lanrezo.online.presentation.comment.pojo.CommentConfig;
import com.lanrezo.online.presentation.comment.pojo.CommentsPageData;
import com.lanrezo.online.presentation.comment.state.CommentsPageViewPartialState;
import com.lanrezo.online.presentation.comment.state.CommentsPageViewState;
import com.lanrezo.online.presentation.interfaces.IView;
import com.lanrezo.online.presentation.interfaces.ResourceProvider;
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import timber.log.Timber;

public class CommentsPresenter extends Presenter<CommentsPresenter.ViewContract> {

    /**
     * Fed by both the focused-page and swipe-refresh intents, so a refresh re-runs the same
     * first-page load.
     */
    private final PublishRelay<CommentsPageData> mPageFocusRelay = PublishRelay.create();
    private final PublishRelay<CommentsPageData> mNextPageRelay = PublishRelay.create();
    private final PublishRelay<Comment> mCommentRatingRelay = PublishRelay.create();
    /**
     * Replays the most recent state to each new subscriber, so a view reattached after rotation
     * renders immediately without refetching.
     */
    private final BehaviorRelay<CommentsPageViewState> mDataRelay = BehaviorRelay.create();
    private final DependencyResolver mDependencyResolver;
    private final CommentConfig mCommentConfig;
    private final ResourceProvider mResources;
    private final CompositeDisposable mDestroyDisposable;
    /**
     * Holds only subscriptions to the current view. detachView clears it, so the data pipeline in
     * mDestroyDisposable survives view changes.
     */
    private final CompositeDisposable mDetachDisposable;
    private ViewContract mView;

    /**
     * initData runs here, so the fetch pipeline exists before any view attaches and keeps state
     * across attach/detach cycles.
     */
    private CommentsPresenter(DependencyResolver dependencyResolver, CommentConfig commentConfig, ResourceProvider provider) {
        mDependencyResolver = dependencyResolver;
        mCommentConfig = commentConfig;
        mResources = provider;
        mDestroyDisposable = new CompositeDisposable();
        mDetachDisposable = new CompositeDisposable();
        initData();
    }

    public static CommentsPresenter newInstance(DependencyResolver dependencyResolver,
                                                ResourceProvider resourceProvider,
                                                CommentConfig commentConfig) {
        return new CommentsPresenter(dependencyResolver, commentConfig, resourceProvider);
    }

    @Override
    public void attachView(ViewContract viewContract) {
        Timber.d("attach: %s", this);
        // Every attach adds fresh subscriptions to mDetachDisposable, so each attachView has to be
        // paired with detachView before the next attach.
        this.mView = viewContract;
        bindIntents();
    }

    @Override
    public void detachView() {
        Timber.d("detach: %s", this);
        // clear() disposes the view subscriptions but leaves the container reusable, which lets a
        // later attachView add to it again.
        mDetachDisposable.clear();
    }

    public void destroy(){
        // Disposing the aggregation stops all fetching and state updates. This presenter does not
        // rebuild it afterwards.
        mDestroyDisposable.clear();
    }


    private void bindIntents(){
        // Observe user intents
        mDetachDisposable.add(
                mView.getCommentRatingIntent()
                        .subscribeOn(mDependencyResolver.getMainScheduler())
                        .subscribe(mCommentRatingRelay,
                                error -> Timber.e(error, "getFocusedPageIntent"))
        );

        mDetachDisposable.add(
                mView.getFocusedPageIntent()
                        .subscribeOn(mDependencyResolver.getMainScheduler())
                        .subscribe(mPageFocusRelay,
                                error -> Timber.e(error, "getFocusedPageIntent"))
        );

        mDetachDisposable.add(
                mView.getEndlessScrollIntent()
                        .subscribeOn(mDependencyResolver.getMainScheduler())
                        .subscribe(mNextPageRelay,
                                error -> Timber.e(error, "getEndlessScrollIntent"))
        );

        mDetachDisposable.add(
                mView.getSwipeRefreshIntent()
                        .subscribeOn(mDependencyResolver.getMainScheduler())
                        .subscribe(mPageFocusRelay,
                                error -> Timber.e(error, "getSwipeRefreshIntent"))
        );

        // States are rendered on the main scheduler. Since mDataRelay is a BehaviorRelay, the
        // first emission is the latest stored state.
        mDetachDisposable.add(
                mDataRelay
                        .observeOn(mDependencyResolver.getMainScheduler())
                        .doOnNext( pageViewState -> Timber.d("%s rendering: %s", this, pageViewState))
                        .subscribe( mView::render,
                                error -> Timber.e(error, "subscribeViewState"),
                                () -> {
                                    Timber.d("Execution complete");
                                }
                        )
        );

    }

    private void initData(){
        // Read once and passed to every top-level fetch. Reply fetches do not use it.
        final int maxVisibleCommentCount = mResources.getInteger(R.integer.max_visible_replies);

        final Observable<CommentsPageViewPartialState> ratingObservable =
                FetchComments.getCommentRatingObservable(mCommentRatingRelay,
                        mDependencyResolver.getIoScheduler());

        // Captured once from the config. It shifts both first-page and next-page requests.
        final int offset = mCommentConfig.getOffset();

        Observable<CommentsPageViewPartialState> focusedPageObservable;
        Observable<CommentsPageViewPartialState> nextPageObservable;

        if (mCommentConfig.getParentComment() == null){
            focusedPageObservable = FetchComments.getFocusedFirstPageObservable(mPageFocusRelay, mDependencyResolver.getMainScheduler(),
                    mDependencyResolver.getIoScheduler(), (data) -> FetchComments.fetchComments(mDependencyResolver,
                            mCommentConfig, data.getPageType(), offset, maxVisibleCommentCount));

            // The next page starts after what is already loaded. For example, with offset 5 and 20
            // comments shown, it fetches from 25.
            nextPageObservable = FetchComments.getNextPageObservable(mNextPageRelay, mDependencyResolver.getIoScheduler(),
                    (data) -> FetchComments.fetchComments(mDependencyResolver,
                            mCommentConfig, data.getPageType(), data.getCommentCount() + offset, maxVisibleCommentCount));
        } else {
            // Reply fetches ignore the page type and use the parent comment's id, with the same
            // offset arithmetic as top-level pages.
            focusedPageObservable = FetchComments.getFocusedFirstPageObservable(mPageFocusRelay, mDependencyResolver.getMainScheduler(),
                    mDependencyResolver.getIoScheduler(), (data) -> FetchComments.getCommentReplies(mDependencyResolver, mCommentConfig.getArticleId(),
                            mCommentConfig.getCommentStatusContent(), mCommentConfig.getParentComment().getId(), offset));

            nextPageObservable = FetchComments.getNextPageObservable(mNextPageRelay, mDependencyResolver.getIoScheduler(),
                    (data) -> FetchComments.getCommentReplies(mDependencyResolver, mCommentConfig.getArticleId(),
                            mCommentConfig.getCommentStatusContent(), mCommentConfig.getParentComment().getId(), data.getCommentCount() + offset));
        }

        // Built for both branches and merged below, whether or not the config has a parent
        // comment.
        final Observable<CommentsPageViewPartialState> parentFetch = FetchComments.fetchParentComment(mDependencyResolver, mCommentConfig.getParentComment());

        // scan emits this seed first, so the relay holds a state with the posting flag and parent
        // comment before any fetch completes.
        final CommentsPageViewState initialState = new CommentsPageViewState();
        initialState.setPostingEnabled(CommentStatusContent.canPostComments(mCommentConfig.getCommentStatusContent()));
        initialState.setParentComment(mCommentConfig.getParentComment());

        // Each partial state, whatever source it came from, is reduced onto the previous state in
        // arrival order. An error from any merged source ends this whole subscription, and after
        // it is logged no further states are produced.
        final Disposable dataAggregation = Observable.merge(ratingObservable, nextPageObservable, focusedPageObservable, parentFetch)
                .observeOn(mDependencyResolver.getMainScheduler())
                .scan(initialState, this::viewStateReducer)
                .subscribe(
                        mDataRelay::accept,
                        error -> Timber.d(error, "Failed data subscription")

                );


        mDestroyDisposable.add(dataAggregation);

    }


    /**
     * Each partial state carries its own reduce logic, so the presenter needs no type checks.
     */
    private CommentsPageViewState viewStateReducer(CommentsPageViewState previousState, CommentsPageViewPartialState partialState){
        return partialState.reduce(previousState);
    }


    /**
     * The view supplies the four intent streams that bindIntents subscribes to, and receives every
     * reduced state through render.
     */
    public interface ViewContract extends IView {

        Observable<CommentsPageData> getFocusedPageIntent();
        Observable<CommentsPageData> getEndlessScrollIntent();
        Observable<CommentsPageData> getSwipeRefreshIntent();

        Observable<Comment> getCommentRatingIntent();

        void render(CommentsPageViewState viewState);

    }

}
