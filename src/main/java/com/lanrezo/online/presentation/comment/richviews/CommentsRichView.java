/*
 * Builds the comments screen as a custom view: a tab strip over a pager of comment lists, with a
 * composer for writing new comments or replies underneath. setProperties must run first, because
 * it creates the pager adapter from the view's property bundle and pushes the first CommentConfig
 * into a behaviour relay. On attach, the view hands itself to AddCommentPresenter, which reads the
 * intent observables exposed here (send clicks, text changes, config and reply-alert relays) and
 * pushes view states back through render. Each page's scroll direction slides the tab strip in or
 * out. After a successful post, the view shows either a one-time animated thank-you overlay or a
 * fading banner.
 */
package com.lanrezo.online.presentation.comment.richviews;

import android.accounts.AccountManager;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.TrackingContext;

import com.airbnb.lottie.LottieAnimationView;
import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.SharedPrefsManager;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.domain.settings.entities.ChannelSettings;
import com.lanrezo.online.presentation.application.tracking.TrackingCommentActions;
import com.lanrezo.online.presentation.application.tracking.TrackingCommentActionsKt;
import com.lanrezo.online.presentation.base.BaseRichView;
import com.lanrezo.online.presentation.comment.CommentsActivity;
import com.lanrezo.online.presentation.comment.adapters.CommentsPagerAdapter;
import com.lanrezo.online.presentation.comment.constants.CommentConstants;
import com.lanrezo.online.presentation.comment.dialog.AddCommentPresenter;
import com.lanrezo.online.presentation.comment.interactors.SaveCommentToPersistence;
import com.lanrezo.online.presentation.comment.interactors.SyncComments;
import com.lanrezo.online.presentation.comment.interfaces.CommentCallbacks;
import com.lanrezo.online.repository.api.dto.pojo.Comment;
import com.lanrezo.online.presentation.comment.pojo.CommentConfig;
import com.lanrezo.online.presentation.comment.state.AddCommentViewState;
import com.lanrezo.online.presentation.comment.views.CommentDescriptionTextView;
import com.lanrezo.online.presentation.home.viewmodels.StatusBarSizeViewModel;
import com.lanrezo.online.presentation.interfaces.CloseControlCallback;
import com.lanrezo.online.presentation.interfaces.ModuleCallback;
import com.lanrezo.online.presentation.utils.ContextUtil;
import com.lanrezo.online.presentation.utils.ImeUtils;
import com.lanrezo.online.presentation.utils.MOLThemeUtils;
import com.lanrezo.online.presentation.utils.SimpleAnimatorListener;
import com.lanrezo.online.presentation.utils.functions.Action1;
import com.lanrezo.online.presentation.views.MolChannelToolbarView;
import com.lanrezo.online.presentation.views.PagerSlidingTabStrip;
import com.lanrezo.online.presentation.web.CustomTabActivityHelper;
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.HashMap;

import timber.log.Timber;

public class CommentsRichView extends BaseRichView implements CommentCallbacks, AddCommentPresenter.ViewContract {

    /**
     * Scroll direction reported by the current page's toolbar-hiding stream.
     * toggleSlidingTabVisibility shows the tab strip for SCROLL_DOWN and hides it for any other
     * value.
     */
    public enum ToolbarHidingState {
        SCROLL_UP("UP"),
        SCROLL_DOWN("DOWN");

        ToolbarHidingState(String state) {
            mValue = state;
        }

        private final String mValue;

        public String getValue() {
            return mValue;
        }

    }

    private MolChannelToolbarView mToolbarView;
    private PagerSlidingTabStrip mSlidingTab;
    private CommentsPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private View.OnClickListener mClosePanelCallback;
    /**
     * Holds pager state from onRestoreCustomNonConfigurationInstance until configAdapter passes it
     * to the new adapter. It only takes effect if the restore happens before setProperties.
     */
    private Object mLastCustomNonConfigurationInstance;
    /**
     * Starts at -1 so the first selected page is treated as a change of order and gets tracked,
     * unless the position-to-order mapping itself returns -1.
     */
    private int mSavedCurrentOrder = -1;
    /**
     * Both disposables start empty, so onDetachedFromWindow and the primary-item handler can
     * dispose them before any real subscription exists.
     */
    private Disposable mToolbarDisposable = Disposables.empty();
    private Disposable mPagerDisposable = Disposables.empty();
    private ToolbarHidingState mCurrentStatus;
    /**
     * configToolbar runs both from setProperties and on every attach. This flag keeps the
     * status-bar LiveData observer from being registered more than once.
     */
    private boolean mStatusBarObserved;

    /**
     * A BehaviorRelay replays the latest config to the presenter when it subscribes on attach. It
     * also lets the new-comment and reply subscribers read getValue() and derive a new config from
     * it; getValue() is null until setProperties has run.
     */
    private final BehaviorRelay<CommentConfig> mCommentConfigRelay = BehaviorRelay.create();
    /**
     * Carries the reply-alert dialog answer: 1 for the positive button, 0 for the negative. Being
     * a PublishRelay, it only reaches subscribers present at the moment of the click.
     */
    private final PublishRelay<Integer> mCommentRepliesEnabledRelay = PublishRelay.create();
    /**
     * Field initialisers run after the super constructor, so getContext() already returns the
     * constructor's context here.
     */
    private final SharedPrefsManager sharedPrefsManager = SharedPrefsManager.newInstance(getContext());
    private final DependencyResolverImpl mDependencyResolver = DependencyResolverImpl.getInstance();

    private AddCommentPresenter mPresenter;
    private FrameLayout mAddCommentOverlay;
    private ConstraintLayout mAddCommentContainer;
    private EditText mAddCommentEditText;
    private TextView mReplyToAuthorTextView;
    private ImageView mPostComment;
    private LottieAnimationView mAnimationView;
    private TextView mThankYouAnimationMessage;
    private LinearLayout mThankYouBanner;
    private TextView mThankYouBannerMessage;
    private RelativeLayout mThankYouOverlay;
    private CommentDescriptionTextView mHouseRulesLabel;
    private TextView mEmojiIndication;
    private ModuleCallback mModuleCallback;
    private TextView mCharacterCount;

    private int commentLength;

    /**
     * All three constructors funnel into initialize, so every construction path inflates the
     * layout and creates a presenter.
     */
    public CommentsRichView(Context context) {
        super(context);
        initialize(context);
    }

    public CommentsRichView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CommentsRichView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * super must store the bundle first, because configViewPager, getCommentStatusContent and
     * configToolbar all read it back through getProperties(). A missing article id becomes 0. The
     * parent comment starts null, which puts the composer in top-level comment mode.
     */
    @Override
    public void setProperties(Bundle properties) {
        super.setProperties(properties);
        configViewPager();
        mCommentConfigRelay.accept(new CommentConfig.Builder()
                .setChannelCode(properties.getString("arg_channel_code"))
                .setSubchannel(properties.getString("arg_subchannel"))
                .setArticleChannelCode(properties.getString("arg_article_channel_code"))
                .setArticleId(properties.getLong("arg_article_id"))
                .setDfp((HashMap<String, String>) properties.getSerializable("arg_article_dfp"))
                .setIsPaywalled(properties.getBoolean("arg_article_is_paywalled", false))
                .setWasPaywalled(properties.getBoolean("arg_article_was_paywalled", false))
                .setParentComment(null)
                .setCommentStatusContent(getCommentStatusContent())
                .build());
        configToolbar();
    }

    /**
     * Inflation comes first so the views exist before the presenter is created. The presenter is
     * not attached until the view is attached to a window.
     */
    protected void initialize(Context context) {
        inflateLayout(context);
        mPresenter = AddCommentPresenter.newInstance(
                mDependencyResolver,
                new SaveCommentToPersistence(mDependencyResolver),
                new SyncComments(mDependencyResolver)
        );
    }

    /**
     * Inflating into this view from code does not make the framework call onFinishInflate on it,
     * so the call is made here by hand.
     */
    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.richview_comments, this);
        onFinishInflate();
    }

    /**
     * Attaching the presenter here, paired with detaching it on detach, ties the composer's
     * subscriptions to window attachment. An impression is sent on every attach, and the toolbar
     * is configured again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPresenter.attachView(this);
        TrackingCommentActionsKt.send(TrackingCommentActions.IMPRESSION, getContext());
        // Only tablets look for a ModuleCallback. If the activity doesn't implement it, a warning
        // is logged and the field stays null, which later turns off the tablet overlay margin
        // below.
        if (isTablet()) {
            try {
                mModuleCallback = (ModuleCallback) ContextUtil.getActivity(getContext());
            } catch (ClassCastException e) {
                Timber.w("Context must implement ModuleCallback");
            }
        }
        configToolbar();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowInsetsCompat systemGesturesInsets = WindowInsetsCompat.toWindowInsetsCompat(getRootWindowInsets());
            // The stable bottom inset counts as navigation height only when the mandatory gesture
            // inset is at least as large. For example, a gesture inset of 48 with a stable inset
            // of 48 gives 48, while a gesture inset of 0 with a stable inset of 48 gives 0.
            int navHeight = systemGesturesInsets.getMandatorySystemGestureInsets().bottom >= systemGesturesInsets.getStableInsetBottom() ? systemGesturesInsets.getStableInsetBottom() : 0;
            ((ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams()).bottomMargin = getResources().getDimensionPixelSize(R.dimen.grid_12) + navHeight;

            if (mModuleCallback != null) {
                // set margin to shift based on nav gesture size for post comments view on tablet
                ((ViewGroup.MarginLayoutParams) mAddCommentOverlay.getLayoutParams()).bottomMargin = navHeight;
            }
        }


    }

    /**
     * Both pager subscriptions are disposed and the presenter released before super, so no stream
     * callbacks reach views after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        mPagerDisposable.dispose();
        mToolbarDisposable.dispose();
        mPresenter.detachView();
        super.onDetachedFromWindow();
    }

    @Override
    protected void bindViews() {
        mToolbarView = findViewById(R.id.comments_rich_view_toolbar);
        mSlidingTab = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.viewpager);
        mAddCommentOverlay = findViewById(R.id.add_comments_overlay);
        mAddCommentContainer = findViewById(R.id.add_comment_container);
        mAddCommentEditText = findViewById(R.id.comment_entry_field);
        mCharacterCount = findViewById(R.id.character_count_textview2);
        mReplyToAuthorTextView = findViewById(R.id.reply_to_textview);
        mHouseRulesLabel = findViewById(R.id.house_rules_label);
        mEmojiIndication = findViewById(R.id.emoji_indicator);
        mPostComment = findViewById(R.id.button_send);
        mAnimationView = findViewById(R.id.thank_you_icon_animation);
        mThankYouAnimationMessage = findViewById(R.id.thank_you_message);
        mThankYouOverlay = findViewById(R.id.thank_you_overlay);
        mThankYouBanner = findViewById(R.id.thank_you_banner);
        mThankYouBannerMessage = findViewById(R.id.thank_you_banner_message);
    }

    /**
     * When called on attach before setProperties there is no bundle, so this returns early and
     * does nothing. The later call from setProperties then does the work.
     */
    private void configToolbar() {
        Bundle properties = getProperties();
        if (properties == null) {
            return;
        }

        int screenTitleRes;
        final boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        final ChannelSettings channelSettings = mDependencyResolver.getSettingStore().getChannelSettings(properties.getString("arg_channel_code"));
        // The view counts as a reply view when the bundle carries a parent comment; that switches
        // the title to replies.
        boolean isReplyView = properties.getSerializable("arg_parent_comment") != null;
        int channelColour;
        // The light theme uses the channel colour, the grey theme a grey resource colour, and
        // every other theme plain white.
        if (MOLThemeUtils.MolTheme.LIGHT.equals(MOLThemeUtils.getActiveTheme())) {
            channelColour = channelSettings.getChannelColour();
        } else if (MOLThemeUtils.MolTheme.GREY.equals(MOLThemeUtils.getActiveTheme())) {
            channelColour = ResourcesCompat.getColor(getResources(), R.color.greySecondaryColor, getContext().getTheme());
        } else {
            channelColour = Color.WHITE;
        }

        if (isReplyView) {
            screenTitleRes = R.string.title_replies;
        } else {
            screenTitleRes = R.string.title_comments;
        }
        mSlidingTab.setIndicatorColor(channelColour);
        mSlidingTab.setActivateTextColor(channelColour);
        mToolbarView.setDarkToolbar(isTablet);
        mToolbarView.setChannelSettings(channelSettings);
        mToolbarView.setTitle(screenTitleRes);
        mToolbarView.setHeaderMVisibility(View.GONE);
        mToolbarView.setHomeButtonEnabled(true);

        FragmentActivity activity = ContextUtil.getActivity(getContext());
        // A close action already set through setClosePanelAction wins. Otherwise one is taken from
        // the activity if it implements CloseControlCallback.
        if (mClosePanelCallback == null && activity instanceof CloseControlCallback) {
            mClosePanelCallback = ((CloseControlCallback) activity).getCloseControlAction();
        }

        setClosePanelAction(mClosePanelCallback);

        // The ViewModel is scoped to the activity, so this view shares the status-bar height with
        // whatever else in that activity publishes it.
        ViewModelProvider provider = new ViewModelProvider(activity);
        StatusBarSizeViewModel statusBarSizeViewModel = provider.get(StatusBarSizeViewModel.class);

        if (!mStatusBarObserved) {
            mStatusBarObserved = true;
            // Pushes the thank-you banner below the status bar by adding its height to the grid_12
            // margin.
            statusBarSizeViewModel.observeStatusBarSize().observe(activity, top -> {
                ((ViewGroup.MarginLayoutParams) mThankYouBanner.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.grid_12) + top;
            });
        }

    }

    /**
     * Called from the current page's toolbar-hiding stream, subscribed in configAdapter.
     */
    private synchronized void toggleSlidingTabVisibility(ToolbarHidingState newStatus) {
        if (newStatus == ToolbarHidingState.SCROLL_DOWN) {
            showSlidingTabLayout();
        } else {
            hideSlidingTabLayout();
        }
    }

    /**
     * Slides the strip back to its resting position over 300 ms, slowing as it ends.
     */
    private synchronized void showSlidingTabLayout() {
        mSlidingTab.animate()
                .setInterpolator(new DecelerateInterpolator(2f))
                .setDuration(300)
                .translationY(0)
                .start();
    }

    /**
     * Slides the strip up by its own height over 400 ms, speeding up, so it moves fully out of
     * view. The height is read when the call is made.
     */
    private synchronized void hideSlidingTabLayout() {
        mSlidingTab.animate()
                .setDuration(400)
                .setInterpolator(new AccelerateInterpolator(2f))
                .translationY(-mSlidingTab.getHeight())
                .start();
    }

    /**
     * The retained state must be restored right after the adapter is built, before the pager asks
     * it for pages.
     */
    private void configAdapter(Bundle properties) {
        mPagerAdapter = new CommentsPagerAdapter(properties, this);
        mPagerAdapter.onRestoreNonConfigurationInstance(mLastCustomNonConfigurationInstance);

        // Each time a new page becomes primary, the previous page's hiding subscription is dropped
        // and the new page's stream is followed. The strip is also shown again, so a strip hidden
        // on the old page does not stay hidden.
        mPagerDisposable = mPagerAdapter.getPrimaryItemObservable()
                .subscribe(primaryItem -> {
                    mToolbarDisposable.dispose();
                    mToolbarDisposable = primaryItem.getToolbarHidingObservable()
                            .subscribe(this::toggleSlidingTabVisibility);
                    showSlidingTabLayout();
                }, e -> {
                    Timber.e(e, "primary Item Observable error ");
                });

        // The listener is typed as a Kotlin function, so it must return Unit.INSTANCE. It scrolls
        // whichever page is current at the moment of the tap.
        mToolbarView.setScrollToTopListener(() -> {
            mPagerAdapter.getCurrentView().scrollToTop();
            return kotlin.Unit.INSTANCE;
        });
    }

    private void configViewPager() {
        Bundle properties = getProperties();
        if (properties == null) {
            return;
        }

        configAdapter(properties);
        mViewPager.setSaveEnabled(true);
        // Setting the offscreen limit to the page count keeps every tab's page alive instead of
        // rebuilding it when swiped away.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mViewPager.setAdapter(mPagerAdapter);
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page selection goes through mTrackListener, which also shows the strip again and
                // reports order changes.
                mTrackListener.trackComment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mSlidingTab.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        // A one-tab layout hides the strip entirely; the pager still works.
        boolean isSingleTabVisible = properties.getBoolean("arg_one_tab_layout", false);
        mSlidingTab.setVisibility(isSingleTabVisible ? GONE : VISIBLE);
    }

    /**
     * Reads straight from the property bundle, so it relies on properties having been set, as they
     * are inside setProperties.
     */
    private CommentStatusContent getCommentStatusContent() {
        Bundle properties = getProperties();
        return (CommentStatusContent) properties.getSerializable("arg_comments_content");
    }

    /**
     * Stores the action even while the toolbar is null, so configToolbar can apply it later.
     */
    public void setClosePanelAction(View.OnClickListener callback) {
        mClosePanelCallback = callback;
        if (mToolbarView != null) {
            mToolbarView.setCloseControlAction(callback);
        }
    }

    /**
     * Delegates to the current page; the adapter only exists after setProperties.
     */
    public void newComment() {
        mPagerAdapter.getCurrentView()
                .newComment();
    }

    /**
     * Delegates to the adapter so page state can be carried across a configuration change and fed
     * back in through onRestoreCustomNonConfigurationInstance.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mPagerAdapter.onRetainNonConfigurationInstance();
    }

    @Override
    public void onRestoreCustomNonConfigurationInstance(Object savedInstance) {
        mLastCustomNonConfigurationInstance = savedInstance;
    }

    /**
     * The incoming comment is ignored. The config is copied with its parent cleared, so the
     * presenter switches back to top-level mode while channel and article fields are kept. The
     * cursor is shown only if the field actually took focus.
     */
    @Override
    public Action1<Comment> getNewCommentSubscriber() {
        return parent -> {
            mCommentConfigRelay.accept(mCommentConfigRelay.getValue()
                            .builder()
                            .setParentComment(null)
                            .build());

            mAddCommentEditText.requestFocus();
            ImeUtils.showIme(mAddCommentEditText);
            mAddCommentEditText.setCursorVisible(mAddCommentEditText.hasFocus());
        };
    }

    /**
     * Copies the current config with the chosen comment as parent. The presenter then renders a
     * state carrying that comment, which makes render show the "reply to" label.
     */
    @Override
    public Action1<Comment> getReplyCommentSubscriber() {
        return comment -> {
            mCommentConfigRelay.accept(mCommentConfigRelay.getValue()
                    .builder()
                    .setParentComment(comment)
                    .build());

            mAddCommentEditText.requestFocus();
            ImeUtils.showIme(mAddCommentEditText);
            mAddCommentEditText.setCursorVisible(mAddCommentEditText.hasFocus());
        };
    }

    @Override
    public void render(AddCommentViewState viewState) {
        // In read-only state the field is disabled with a read-only hint. A reply state below then
        // overwrites the hint with the reply label.
        mAddCommentEditText.setHint(viewState.isReadOnly() ? R.string.addNewCommentReadOnly : R.string.addNewComment);
        mAddCommentEditText.setEnabled(!viewState.isReadOnly());
        Comment comment = viewState.getComment();

        if (comment == null) {
            mReplyToAuthorTextView.setVisibility(GONE);
        } else {
            mReplyToAuthorTextView.setVisibility(VISIBLE);
            String reply = getContext().getResources().getString(R.string.reply_to_label, viewState.getComment().getUserAlias());
            mReplyToAuthorTextView.setText(reply);
            mAddCommentEditText.setHint(reply);
        }
        // The send button is enabled only when the presenter allows posting, the state is not
        // read-only and the text has no emoji.
        mPostComment.setEnabled(!viewState.isPostCommentButtonEnabled() || viewState.isReadOnly() || viewState.getHasEmojiInComment() ? false : true);

        mHouseRulesLabel.setVisibility(viewState.getShowHouseRules() ? VISIBLE : GONE);
        mHouseRulesLabel.setHouseRulesClickListener(view -> CustomTabActivityHelper.launchCustomTabWithUrl(getContext(), getResources().getString(R.string.link_comment_house_rules)));
        mEmojiIndication.setVisibility(viewState.getHasEmojiInComment() ? VISIBLE : GONE);

        int remainingCharacters = viewState.getRemainingCharacters();
        // The counter appears once fewer than 20 characters remain. It is green while the count is
        // zero or more and red below zero, so 5 shows green and -3 shows red.
        mCharacterCount.setVisibility(remainingCharacters < 20 ? VISIBLE : GONE);
        mCharacterCount.setTextColor(remainingCharacters < 0 ? Color.RED : Color.GREEN);
        mCharacterCount.setText(String.valueOf(remainingCharacters));

        if (viewState.isPostSuccessful()) {
            manageViewAfterCommentPosting(viewState);
            // With the literal string comparison always false, only a null reply-notification
            // state opens the alerts dialog after a post.
            if ((!"release".equals("mock") && viewState.getCommentReplyNotificationsState() != null && viewState.getCommentReplyNotificationsState().intValue() == -1) || viewState.getCommentReplyNotificationsState() == null) {
                Timber.d("show comment replies dialog");
                showCommentRepliesNotificationDialog(ContextUtil.getActivity(getContext()));
            }
        }
        // Read after any clearing on success, so a successful post leaves this at 0.
        commentLength = mAddCommentEditText.getText().length();
    }

    /**
     * Clearing the text also produces a textChanges event, so the presenter sees an empty comment
     * afterwards.
     */
    private void manageViewAfterCommentPosting(AddCommentViewState viewState) {
        mAddCommentEditText.clearFocus();
        ImeUtils.hideIme(mAddCommentEditText);
        mAddCommentEditText.setText("");
        // The preference selects the full overlay. manageThankYouOverlay turns it off, so later
        // posts get the banner.
        if (sharedPrefsManager.getCommentOverlayStatus()) {
            manageThankYouOverlay(viewState);
        } else {
            manageThankYouBanner(viewState);
        }
    }

    /**
     * The banner fades in from transparent. When that finishes, a second animation waits 750 ms,
     * fades it out and then hides it.
     */
    private void manageThankYouBanner(AddCommentViewState viewState) {
        mThankYouBanner.setVisibility(View.VISIBLE);
        mThankYouBanner.setAlpha(0);
        mThankYouBannerMessage.setVisibility(View.VISIBLE);
        mThankYouBannerMessage.setText(viewState.isModerated() ? R.string.thank_you_for_comment_pre_moderated : R.string.thank_you_for_comment_post_moderated);
        mThankYouBanner.animate()
                .alpha(1)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> {
                    mThankYouBanner.animate()
                            .alpha(0)
                            .setInterpolator(new AccelerateInterpolator())
                            .setStartDelay(750)
                            .withEndAction(() -> mThankYouBanner.setVisibility(View.GONE));
                });
    }

    /**
     * The message text depends on whether the comment is pre-moderated. The Lottie asset plays
     * once, and the overlay fades out only when it ends.
     */
    private void manageThankYouOverlay(AddCommentViewState viewState) {
        mThankYouOverlay.setVisibility(View.VISIBLE);
        mThankYouOverlay.setAlpha(1);

        mThankYouAnimationMessage.setVisibility(View.VISIBLE);
        mThankYouAnimationMessage.setText(viewState.isModerated() ? R.string.thank_you_for_comment_pre_moderated : R.string.thank_you_for_comment_post_moderated);
        mAnimationView.setAnimation("animation/thank_you.json");
        mAnimationView.playAnimation();
        mAnimationView.addAnimatorListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mThankYouOverlay.animate()
                        .alpha(0)
                        .setListener(new SimpleAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mThankYouOverlay.setVisibility(View.GONE);
                            }
                        });
                // The listener removes itself from inside its own end callback, so a later overlay
                // does not stack extra fade-outs.
                mAnimationView.removeAnimatorListener(this);
            }
        });
        // Set as soon as the overlay starts, not when it ends, so even an interrupted overlay
        // counts as shown.
        sharedPrefsManager.setCommentOverlayStatus(false);
    }

    /**
     * Both buttons only emit into the relay; acting on the answer is left to whoever subscribes.
     */
    private void showCommentRepliesNotificationDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.title_comment_alerts)
                .setMessage(R.string.message_comment_alerts)
                .setPositiveButton(R.string.comment_alerts_discard_positive,
                        (dialogInterface, which) -> mCommentRepliesEnabledRelay.accept(1))
                .setNegativeButton(R.string.comment_alerts_discard_negative,
                        (dialogInterface, which) -> mCommentRepliesEnabledRelay.accept(0))
                .show();
    }

    /**
     * Each send click is an intent the presenter turns into a submit.
     */
    @Override
    public Observable<Object> getSubmitIntent() {
        return RxView.clicks(mPostComment);
    }

    /**
     * Emits the current text right away on subscription and then on every edit, including
     * programmatic clears.
     */
    @Override
    public Observable<CharSequence> getCommentIntent() {
        return RxTextView.textChanges(mAddCommentEditText);
    }

    @Override
    public Observable<CommentConfig> getCommentConfigObservable() {
        return mCommentConfigRelay;
    }

    @Override
    public Observable<Integer> getCommentRepliesEnableObservable() {
        return mCommentRepliesEnabledRelay;
    }

    /**
     * Fires an analytics event with the channel code and article id, then a submit-success comment
     * action.
     */
    @Override
    public void trackCommentAdd(CommentConfig commentConfig) {
        Timber.d("Called From class  %s .java", this.getClass().getSimpleName());
        TrackEvent.create("trackCommentAdded")
                .local("channel.code", commentConfig.getChannelCode())
                .local("article_id", String.valueOf(commentConfig.getArticleId()))
                .build()
                .fire(mDependencyResolver.getApplication());
        TrackingCommentActionsKt.send(TrackingCommentActions.SUBMIT_SUCCESS, getContext());
    }

    /**
     * Records that login started from comments, then opens the account flow. The completion
     * callback runs on a dedicated background looper. If the user is logged in afterwards, the
     * pending text is passed back through callback; either way that looper is quit so its thread
     * ends.
     */
    @Override
    public void addAccount(SettingsStore settingsStore, CharSequence charSequence, Action1<CharSequence> callback) {
        TrackingContext.get(getContext()).put("loginFrom", "comments");
        AccountManager accountManager = AccountManager.get(getContext().getApplicationContext());
        final Handler handler = getActivityHandlerThread();
        accountManager.addAccount("com.lanrezo.online.accounts.account.lanrezo",
                "com.lanrezo.online.accounts.token.lanrezo",
                new String[]{},
                null,
                ContextUtil.getActivity(getContext()),
                newFuture -> {
                    if (settingsStore.isLoggedIn()) {
                        callback.call(charSequence);
                    }
                    handler.getLooper().quit();
                },
                handler);
    }

    /**
     * Starts a new thread on every call. The account callback above quits its looper, which ends
     * the thread.
     */
    private Handler getActivityHandlerThread() {
        HandlerThread handlerThread = new HandlerThread("SettingsActivityHandlerThread");
        handlerThread.start();
        return new Handler(handlerThread.getLooper());
    }


    /**
     * Shows the strip again on every page selection. The page order is tracked only when it
     * differs from the last one, and only when the context is itself a CommentsActivity, so a
     * wrapped context skips tracking.
     */
    PagerSlidingTabStrip.TrackingCallBackListener mTrackListener = new PagerSlidingTabStrip.TrackingCallBackListener() {
        @Override
        public void trackComment(int position) {
            showSlidingTabLayout();
            int order = CommentConstants.getPageTypeWithPagerPosition(position);
            if (order != mSavedCurrentOrder) {
                mSavedCurrentOrder = order;
                mCurrentStatus = ToolbarHidingState.SCROLL_DOWN;
                if (getContext() instanceof CommentsActivity)
                    ((CommentsActivity) getContext()).trackCommentView(order);
            }
        }
    };

    /**
     * Returns the text length captured at the end of the last render, not the live length of the
     * field.
     */
    public int getCommentLength() {
        return commentLength;
    }

}
