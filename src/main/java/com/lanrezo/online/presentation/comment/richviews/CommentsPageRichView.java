/*
 * A scrollable page of article comments that acts as the view side of CommentsPresenter. The
 * constructors create the list adapter, inflate the layout and bind the child views. Each attach
 * to a window reads the article settings from getProperties(), creates or reuses the presenter and
 * attaches it; each detach detaches it. User actions leave the view as Rx streams: votes,
 * pull-to-refresh, scrolling near the end and the page gaining focus. The presenter answers by
 * calling render with a CommentsPageViewState. The saved scroll position is held back until the
 * first data arrives, and the presenter can be kept across a configuration change.
 */
package com.lanrezo.online.presentation.comment.richviews;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.presentation.application.tracking.TrackingCommentActions;
import com.lanrezo.online.presentation.application.tracking.TrackingCommentActionsKt;
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil;
import com.lanrezo.online.presentation.base.BaseRichView;
import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.presentation.comment.CommentsPresenter;
import com.lanrezo.online.presentation.comment.adapters.CommentListAdapter;
import com.lanrezo.online.presentation.comment.adapters.CommentsPagerAdapter;
import com.lanrezo.online.presentation.comment.ads.CommentsAdsDelegate;
import com.lanrezo.online.presentation.comment.constants.CommentConstants;
import com.lanrezo.online.domain.comments.interactors.ReportAbuseAction;
import com.lanrezo.online.domain.comments.interactors.ShareCommentAction;
import com.lanrezo.online.presentation.comment.interfaces.CommentCallbacks;
import com.lanrezo.online.repository.api.dto.pojo.Comment;
import com.lanrezo.online.presentation.comment.pojo.CommentConfig;
import com.lanrezo.online.repository.api.dto.pojo.CommentsModel;
import com.lanrezo.online.presentation.comment.pojo.CommentsPageData;
import com.lanrezo.online.presentation.comment.state.CommentsPageViewState;
import com.lanrezo.online.presentation.interfaces.ModuleCallback;
import com.lanrezo.online.presentation.interfaces.ScreenRouter;
import com.lanrezo.online.presentation.userprofile.ProfileFragment;
import com.lanrezo.online.presentation.utils.ContextUtil;
import com.lanrezo.online.presentation.utils.ResourceProviderImpl;
import com.lanrezo.online.presentation.utils.ScreenRouterImpl;
import com.lanrezo.online.presentation.utils.SnackBarDispenser;
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent;
import com.lanrezo.online.repository.api.pojo.profile.UserProfile;
import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;

import javax.net.ssl.SSLHandshakeException;

import timber.log.Timber;

public final class CommentsPageRichView extends BaseRichView implements CommentsPresenter.ViewContract {

    /**
     * Both keys are prefixed with the class name so they cannot clash with other entries in the
     * same Bundle.
     */
    private static final String KEY_LAYOUT_MANAGER = CommentsPageRichView.class.getName() + ".KEY_LAYOUT_MANAGER";
    private static final String KEY_SUPER_INSTANCE = CommentsPageRichView.class.getName() + ".KEY_SUPER_INSTANCE";
    private static final String TAG_DIALOG = "dialog";

    /**
     * Set through setCommentCallbacks; newComment and replyComment dereference it, so it must be
     * set before the user can start or answer a comment.
     */
    private CommentCallbacks mCommentCallbacks;

    /**
     * The sort order also serves as the page type; setPageType must run before attach, because
     * initialize reads it to decide first-page tracking.
     */
    private int mSortOrder;
    private boolean mOneTabLayout;
    private TextView mEmptyView;
    private ProgressBar mProgressView;
    private ModuleCallback mModuleCallback;
    private SwipeRefreshLayout mSwipeRefresh;
    private CommentsPresenter mPresenter;
    private CommentListAdapter mCommentsListAdapter;
    private CommentsAdsDelegate mCommentsAdsDelegate;
    private ScreenRouter mScreenRouter;

    private Snackbar mSnackBar;
    private RecyclerView mRecyclerView;
    private CommentConfig mCommentConfig;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Scroll position read back in restoreState; setDataProvider applies it once the adapter has
     * items, then clears it so later pages do not jump back.
     */
    private Parcelable mPendingLayoutManagerState;
    /**
     * Running total of vertical scroll deltas, shared by every scroll listener; while it is zero
     * the toolbar-hiding logic is skipped.
     */
    private int mRecyclerViewOffset = 0;

    private final PublishRelay<CommentsRichView.ToolbarHidingState> mScrollRelay = PublishRelay.create();
    private final PublishRelay<Comment> mRatingRelay = PublishRelay.create();
    private final PublishRelay<CommentsPageData> mSwipeRefreshRelay = PublishRelay.create();

    /**
     * Ensures the first-page-loaded event is sent at most once; initialize turns it off except on
     * the newest-first tab outside the one-tab layout.
     */
    private boolean trackFirstPage = true;

    /**
     * Views are bound before the constructor returns, because inflateLayout calls onFinishInflate
     * itself.
     */
    public CommentsPageRichView(final Context context) {
        super(context);
        inflateLayout(context);
    }

    public CommentsPageRichView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public CommentsPageRichView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On tablets, navigation goes through the hosting activity; if the activity is not a
        // ModuleCallback the cast failure is only logged and mModuleCallback stays null.
        if (isTablet()) {
            try {
                mModuleCallback = (ModuleCallback) ContextUtil.getActivity(getContext());
            } catch (ClassCastException exception) {
                Timber.w("Tablet configuration, Context must implement ModuleCallback");
            }
        }
        initialize();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The presenter is detached before the view leaves the window, so it stops pushing states
        // into a view that is no longer shown.
        mPresenter.detachView();
        super.onDetachedFromWindow();
    }

    /**
     * Runs on every attach, so the config, ads delegate, router and listeners are rebuilt each
     * time, but an existing presenter is kept. getLong returns 0 for a missing article id.
     */
    private void initialize() {
        final Bundle properties = getProperties();
        mCommentConfig = new CommentConfig.Builder()
                .setArticleId(properties.getLong("arg_article_id"))
                .setIsPaywalled(properties.getBoolean("arg_article_is_paywalled", false))
                .setWasPaywalled(properties.getBoolean("arg_article_was_paywalled", false))
                .setDfp((HashMap) properties.getSerializable("arg_article_dfp"))
                .setChannelCode(properties.getString("arg_channel_code"))
                .setSubchannel(properties.getString("arg_subchannel"))
                .setArticleChannelCode(properties.getString("arg_article_channel_code"))
                .setCommentStatusContent((CommentStatusContent) properties.getSerializable("arg_comments_content"))
                .setParentComment((Comment) properties.getSerializable("arg_parent_comment"))
                .setOffset(properties.getInt("arg_comment_offset", 0))
                .setArticleUrl(properties.getString("arg_article_url"))
                .build();
        mOneTabLayout = properties.getBoolean("arg_one_tab_layout", false);

        // Example: a one-tab reply screen, or a tab whose sort order is not SORT_NEWEST, never
        // sends FIRST_PAGE_LOADED.
        if (mOneTabLayout || mSortOrder != CommentConstants.SORT_NEWEST)
            trackFirstPage = false;

        // The presenter is non-null here if an earlier attach created it or
        // onRestoreCustomNonConfigurationInstance supplied a retained one.
        if (mPresenter == null) {
            mPresenter = CommentsPresenter.newInstance(
                    DependencyResolverImpl.getInstance(),
                    ResourceProviderImpl.newInstance(getContext()),
                    mCommentConfig
            );
        }
        mScreenRouter = ScreenRouterImpl.newInstance(ContextUtil.getActivity(getContext()));
        mPresenter.attachView(this);

        mCommentsAdsDelegate = new CommentsAdsDelegate(getContext(), mCommentsListAdapter, mCommentConfig, getPageType());
        mCommentsListAdapter.setCommentsAdsDelegate(mCommentsAdsDelegate);
        mCommentsListAdapter.setCommentClickListener(mCommentClickListener);
        mCommentsListAdapter.setOneTabLayout(mOneTabLayout);

        final SettingsStore settingStore = DependencyResolverImpl.getInstance().getSettingStore();

        mSwipeRefresh.setColorSchemeColors(settingStore.getChannelSettings(mCommentConfig.getChannelCode())
                .getChannelColour());

        // With the one-tab layout the spinner sits at the top edge; otherwise it is pushed down by
        // grid_12. Example: a 40px circle with a 0 offset starts at -40, fully hidden above the
        // list, and settles at spacing_medium.
        final int coordinatorOffset = mOneTabLayout ? 0 : getResources().getDimensionPixelOffset(R.dimen.grid_12);
        mSwipeRefresh.setProgressViewOffset(false,
                -mSwipeRefresh.getProgressCircleDiameter() + coordinatorOffset,
                getResources().getDimensionPixelSize(R.dimen.spacing_medium) + coordinatorOffset);
    }

    /**
     * Forwarded to the adapter, which holds the replies limit.
     */
    public void setMaxVisibleReplies(int replies) {
        mCommentsListAdapter.setMaxVisibleReplies(replies);
    }

    public int getPageType() {
        return mSortOrder;
    }

    public void setPageType(int pageType) {
        mSortOrder = pageType;
    }

    public CommentListAdapter.CommentClickListener getClickListener() {
        return mCommentClickListener;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return saveState();
    }

    /**
     * Public so that a container can save this page itself; the layout manager must already be
     * set, which bindViews ensures.
     */
    public Parcelable saveState() {
        final Bundle state = new Bundle();
        state.putParcelable(KEY_SUPER_INSTANCE, super.onSaveInstanceState());
        state.putBoolean("arg_one_tab_layout", mOneTabLayout);
        state.putParcelable(KEY_LAYOUT_MANAGER, mRecyclerView.getLayoutManager().onSaveInstanceState());

        return state;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        restoreState(state);
    }

    /**
     * A Bundle from saveState is expected; any failure while reading it is logged instead of
     * thrown, so the page simply opens at the top.
     */
    public void restoreState(final Parcelable state) {
        if (state != null) {
            final Bundle bundle = (Bundle) state;
            try {
                mPendingLayoutManagerState = bundle.getParcelable(KEY_LAYOUT_MANAGER);
                super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER_INSTANCE));
            } catch (Exception e) {
                Timber.e(e, "Prevented crash on rotation, LayoutManager state not restored :-(");
            }
        }
    }

    @Override
    public Observable<Comment> getCommentRatingIntent() {
        return mRatingRelay;
    }

    /**
     * Inside a ViewPager this emits whenever the pager makes this view its primary item, so each
     * tab loads when it comes into focus. Elsewhere it emits the current page type and count once
     * and completes.
     */
    @Override
    public Observable<CommentsPageData> getFocusedPageIntent() {
        if (getParent() instanceof ViewPager) {
            // Assumes the pager's adapter is a CommentsPagerAdapter; the filter drops events for
            // sibling pages.
            return ((CommentsPagerAdapter) ((ViewPager) getParent()).getAdapter())
                    .getPrimaryItemObservable()
                    .filter(view -> view == CommentsPageRichView.this)
                    .map(view -> new CommentsPageData(view.getPageType(), view.getCommentCount()));
        }
        return Observable.just(new CommentsPageData(getPageType(), getCommentCount()))
                .doOnComplete(() -> Timber.d("load first page call completed"));
    }

    /**
     * Each subscription adds its own scroll listener. Cancelling removes the listener and
     * unregisters the data observer that the listener's constructor registered on the adapter.
     */
    @Override
    public Observable<CommentsPageData> getEndlessScrollIntent() {
        // The listener emits the current comment count. distinctUntilChanged drops a repeat, so if
        // a load leaves the count at 20, scrolling again does not request the same page twice.
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            final EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(mLinearLayoutManager) {
                @Override
                public void onLoadMore(int offset) {
                    emitter.onNext(offset);
                    TrackingCommentActionsKt.send(TrackingCommentActions.PAGINATION_SCROLL, getContext());
                }
            };

            mRecyclerView.addOnScrollListener(scrollListener);
            emitter.setCancellable(() -> {
                mRecyclerView.removeOnScrollListener(scrollListener);
                mCommentsListAdapter.unregisterAdapterDataObserver(scrollListener.mDataObserver);
            });
        })
                .distinctUntilChanged()
                .map(offset -> new CommentsPageData(getPageType(), getCommentCount()));
    }

    @Override
    public Observable<CommentsPageData> getSwipeRefreshIntent() {
        return mSwipeRefreshRelay;
    }

    /**
     * Direction changes pass through only once: several SCROLL_UP events in a row reach
     * subscribers as one.
     */
    public Observable<CommentsRichView.ToolbarHidingState> getToolbarHidingObservable() {
        return mScrollRelay.distinctUntilChanged();
    }

    /**
     * False before the adapter exists and while it holds no comments.
     */
    public boolean isLoaded() {
        return mCommentsListAdapter != null && mCommentsListAdapter.getCommentItemCount() != 0;
    }

    /**
     * Branches are checked in priority order: first-page loading, next-page loading, data, rating
     * error, first-page error, next-page error. A rating error is shown only when the state
     * carries no data or carries a first-page error.
     */
    @Override
    public void render(final CommentsPageViewState viewState) {
        if (viewState.isFirstPageLoading()) {
            setShowProgress(true);
        } else if (viewState.isNextPageLoading()) {
            mCommentsListAdapter.setShowProgress(true);
        } else if (viewState.getFirstPageError() == null && viewState.getData() != null) {
            if (viewState.getParentComment() != null) {
                setParentComment(viewState.getParentComment());
            }
            setCanPostComments(viewState.isPostingEnabled());
            setDataProvider(viewState.getData());
        } else if (viewState.getCommentRatingError() != null) {
            renderCommentError(viewState.getCommentRatingError());
        } else if (viewState.getFirstPageError() != null) {
            renderPageError(viewState.getFirstPageError());
        } else if (viewState.getNextPageError() != null) {
            renderPageError(viewState.getNextPageError());
        }

        // Once no load is running, every spinner is cleared, whichever branch ran above.
        if (!viewState.isFirstPageLoading() && !viewState.isNextPageLoading()) {
            mSwipeRefresh.setRefreshing(false);
            mCommentsListAdapter.setShowProgress(false);
            mProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Both checks below use the adapter's count from before the new data is handed over, so
     * "empty" means the list had nothing and this response added nothing.
     */
    private void setDataProvider(final CommentsModel dataProvider) {
        if (mCommentsListAdapter.getCommentItemCount() == 0 && (!dataProvider.getCommentsWithVotes().isEmpty()) && trackFirstPage) {
            trackFirstPage = false;
            TrackingCommentActionsKt.send(TrackingCommentActions.FIRST_PAGE_LOADED, getContext());
        }

        mEmptyView.setVisibility(mCommentsListAdapter.getCommentItemCount() == 0 && dataProvider.getCommentsWithVotes().isEmpty()
                ? View.VISIBLE : View.GONE);

        mProgressView.setVisibility(View.GONE);
        mCommentsListAdapter.setShowProgress(false);
        mCommentsListAdapter.setDataProvider(dataProvider);

        // Restoring only after the adapter has items lets the saved position land on real rows.
        if (mPendingLayoutManagerState != null) {
            mRecyclerView.getLayoutManager().onRestoreInstanceState(mPendingLayoutManagerState);
            mPendingLayoutManagerState = null;
        }
    }

    private void setParentComment(final Comment parentComment) {
        mCommentsListAdapter.setMainComment(parentComment);
    }

    /**
     * Only one snackbar at a time: while mSnackBar is set, new errors are not shown; the dismiss
     * callback clears the field so the next error can appear.
     */
    private void renderCommentError(final Throwable throwable) {
        if (mSnackBar == null) {
            mSnackBar = SnackBarDispenser.showAlert(CommentsPageRichView.this, R.string.comment_rating_failed,
                    new Snackbar.Callback() {
                        @Override
                        public void onDismissed(final Snackbar transientBottomBar, final int event) {
                            mSnackBar.removeCallback(this);
                            mSnackBar = null;
                        }
                    });
        }
    }

    /**
     * An SSLHandshakeException gets the SSL message; any other throwable is reported as no
     * connection.
     */
    private void renderPageError(final Throwable throwable) {
        if (mSnackBar == null) {
            mSnackBar = SnackBarDispenser.showAlert(CommentsPageRichView.this,
                    (throwable instanceof SSLHandshakeException ? R.string.message_ssl_error : R.string.message_no_internet_connection),
                    new Snackbar.Callback() {
                        @Override
                        public void onDismissed(final Snackbar transientBottomBar, final int event) {
                            mSnackBar.removeCallback(this);
                            mSnackBar = null;
                        }
                    });
        }
    }

    /**
     * Example: with 0 items the full-screen ProgressBar shows; with 15 items the adapter's in-list
     * spinner shows instead.
     */
    private void setShowProgress(final boolean showProgress) {
        mProgressView.setVisibility(showProgress && mCommentsListAdapter.getCommentItemCount() == 0
                ? View.VISIBLE : View.GONE);
        mCommentsListAdapter.setShowProgress(showProgress && mCommentsListAdapter.getCommentItemCount() > 0);
    }

    private void setCanPostComments(final boolean canPost) {
        mCommentsListAdapter.setCommentsEnabled(canPost);
    }

    private int getCommentCount() {
        return mCommentsListAdapter.getCommentItemCount();
    }

    /**
     * The adapter must exist before inflation, because bindViews hands it to the RecyclerView.
     */
    @Override
    protected void inflateLayout(final Context context) {
        mCommentsListAdapter = new CommentListAdapter();
        LayoutInflater.from(context).inflate(R.layout.richview_comments_page, this, true);
        onFinishInflate();
    }

    @Override
    protected void bindViews() {
        mProgressView = findViewById(R.id.progress);
        mRecyclerView = findViewById(R.id.comments_recycler_view);
        mEmptyView = findViewById(R.id.empty_view);
        mSwipeRefresh = findViewById(R.id.swipe_refresh);

        configRecyclerView(mRecyclerView);
        configSwipeRefresh(mSwipeRefresh);
    }

    /**
     * The layout manager is kept in a field because each endless-scroll listener reads positions
     * from it.
     */
    private void configRecyclerView(final RecyclerView recyclerView) {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(mCommentsListAdapter);
    }

    /**
     * A pull-to-refresh emits the page type and the current comment count for the presenter to
     * reload.
     */
    private void configSwipeRefresh(final SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setOnRefreshListener(() -> mSwipeRefreshRelay.accept(
                new CommentsPageData(getPageType(), getCommentCount())));
    }


    /**
     * Throws IllegalStateException when the hosting activity is not a BaseActivity; used on the
     * phone path to open a profile.
     */
    @NonNull
    private BaseActivity getActivity() {
        final FragmentActivity activity = ContextUtil.getActivity(getContext());
        if (!(activity instanceof BaseActivity)) {
            throw new IllegalStateException("Context is not BaseActivity instance");
        }
        return (BaseActivity) activity;
    }

    /**
     * Must run before onAttachedToWindow for the retained presenter to be reused instead of
     * replaced by a new one.
     */
    @Override
    public void onRestoreCustomNonConfigurationInstance(Object customNonConfigurationInstance) {
        if (customNonConfigurationInstance instanceof CommentsPresenter) {
            mPresenter = (CommentsPresenter) customNonConfigurationInstance;
        }
    }

    /**
     * Hands the presenter to the host so it survives the configuration change together with its
     * loaded state.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mPresenter;
    }

    public void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * A null comment starts a top-level comment instead of a reply.
     */
    public void newComment() {
        mCommentClickListener.newComment(null);
    }

    public void setCommentCallbacks(CommentCallbacks callbacks) {
        this.mCommentCallbacks = callbacks;
    }

    /**
     * Field initializers run before the constructor body, so this listener exists when initialize
     * passes it to the adapter.
     */
    private final CommentListAdapter.CommentClickListener mCommentClickListener = new CommentListAdapter.CommentClickListener() {
        @Override
        public void showProfile(final UserProfile userProfile) {
            // Tablets show the profile in a module fragment tagged "PROFILE"; phones open it
            // through a new router built from the BaseActivity.
            if (isTablet()) {
                mModuleCallback.moduleShowFragment(ProfileFragment.newInstance(
                        mCommentConfig.getChannelCode(),
                        userProfile),
                        "PROFILE");
            } else {
                ScreenRouterImpl.newInstance(getActivity()).showProfile(mCommentConfig.getChannelCode(), userProfile);
            }
            TrackingCommentActionsKt.send(TrackingCommentActions.PROFILE_CLICK, getContext());
        }

        @Override
        public void voteUp(final Comment comment) {
            // The comment object itself is marked with +1 before the relay hands it to the
            // presenter's rating stream; voteDown does the same with -1.
            comment.setVotedOn(+1);
            mRatingRelay.accept(comment);
            TrackingCommentActionsKt.send(TrackingCommentActions.UP_VOTE, getContext());
        }

        @Override
        public void voteDown(final Comment comment) {
            comment.setVotedOn(-1);
            mRatingRelay.accept(comment);
            TrackingCommentActionsKt.send(TrackingCommentActions.DOWN_VOTE, getContext());
        }

        @Override
        public void share(final Comment comment) {
            ShareCommentAction.INSTANCE.invoke(comment);
        }

        @Override
        public void newComment(final Comment comment) {
            // The exit reason is recorded before control passes to the new-comment subscriber.
            TrackingUtil.setExit(getContext(), "comment");
            mCommentCallbacks.getNewCommentSubscriber().call(comment);
            TrackingCommentActionsKt.send(TrackingCommentActions.NEW_COMMENT_CLICK, getContext());
        }

        @Override
        public void replyComment(final Comment comment) {
            TrackingUtil.setExit(getContext(), "comment");
            mCommentCallbacks.getReplyCommentSubscriber().call(comment);
            TrackingCommentActionsKt.send(TrackingCommentActions.REPLY_CLICK, getContext());
        }

        @Override
        public void reportAbuse(final Comment comment) {
            ReportAbuseAction.INSTANCE.invoke(comment);
            TrackingCommentActionsKt.send(TrackingCommentActions.REPORT_ABUSE, getContext());
        }

        @Override
        public void replies(final Comment comment, final int sortOrder, CommentStatusContent commentsStatusContent) {
            if (isTablet()) {
                final Bundle bundle = new Bundle(getProperties());
                bundle.putSerializable("arg_parent_comment", comment);
                bundle.putBoolean("arg_one_tab_layout", true);

                mModuleCallback.moduleShowView(CommentsRichView.class,
                        "CommentsRichViewReplies",
                        bundle);
            } else {
                mScreenRouter.showCommentReplies(
                        mCommentConfig.getChannelCode(),
                        mCommentConfig.getSubchannel(),
                        mCommentConfig.getArticleId(),
                        mCommentConfig.getArticleUrl(),
                        comment,
                        CommentConstants.SORT_OLDEST,
                        mCommentConfig.getCommentStatusContent());
            }
            TrackingCommentActionsKt.send(TrackingCommentActions.ALL_REPLIES, getContext());
        }
    };

    /**
     * Inner class, so it reads the outer adapter and writes the outer scroll relay and offset.
     * mLoading blocks repeated triggers until a full adapter change arrives.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

        private final LinearLayoutManager mLayoutManager;
        private int mTotalItemCount;
        private int mFirstVisibleItem;

        private boolean mLoading = false;
        private static final int PAGE_LOAD_THRESHOLD_ITEMS = 3;
        private RecyclerView.AdapterDataObserver mDataObserver;

        public EndlessRecyclerOnScrollListener(final LinearLayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
            // Only onChanged, which notifyDataSetChanged raises, clears the gate; range
            // notifications leave it set.
            mDataObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    mLoading = false;
                }
            };
            mCommentsListAdapter.registerAdapterDataObserver(mDataObserver);
        }

        @Override
        public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);

            mTotalItemCount = mLayoutManager.getItemCount();
            final int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            final int currentFirstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

            /**
             * We load the next page only when the last visible item is past the first position
             * and we are within {@link #PAGE_LOAD_THRESHOLD_ITEMS} items of the end.
             */
            if (!mLoading && lastVisibleItem > 0
                    && ((mTotalItemCount - lastVisibleItem) < PAGE_LOAD_THRESHOLD_ITEMS)) {
                mLoading = true;
                // Passes the number of comment items, the same count that getEndlessScrollIntent
                // deduplicates.
                onLoadMore(mCommentsListAdapter.getCommentItemCount());
            }

            //use the offset to avoid executing this code at startup
            if (mRecyclerViewOffset != 0) {
                // A larger first visible position than last time means the list moved toward its
                // end; a smaller one means it moved back.
                if (mFirstVisibleItem < currentFirstVisibleItem) {
                    mScrollRelay.accept(CommentsRichView.ToolbarHidingState.SCROLL_UP);
                }

                if (mFirstVisibleItem > currentFirstVisibleItem) {
                    mScrollRelay.accept(CommentsRichView.ToolbarHidingState.SCROLL_DOWN);
                }

                // When the previous first position equals the item count, the direction is chosen
                // from the same comparison again.
                if (mFirstVisibleItem == mTotalItemCount) {
                    if (currentFirstVisibleItem <= mFirstVisibleItem) {
                        mScrollRelay.accept(CommentsRichView.ToolbarHidingState.SCROLL_DOWN);
                    } else {
                        mScrollRelay.accept(CommentsRichView.ToolbarHidingState.SCROLL_UP);
                    }
                }
            }
            // Updated after the checks, so this call's comparisons use the previous first
            // position.
            mRecyclerViewOffset = mRecyclerViewOffset + dy;
            mFirstVisibleItem = currentFirstVisibleItem;
        }

        /**
         * Receives the adapter's comment count at the time the threshold was crossed.
         */
        public abstract void onLoadMore(int currentPage);
    }
}
