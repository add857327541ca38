/*
 * Hosts the comment screen: a tabbed pager of comment pages with a collapsible tab strip, a
 * toolbar, and an entry area for writing new comments or replies. It acts as the view for
 * CommentsPresenter. It feeds the presenter streams of the comment config, the send button, the
 * entry text and the alerts-dialog choice, and draws each CommentState the presenter passes to
 * bindCommentState. setProperties must run before the pager, the adapter-backed methods or
 * getCommentStatusContent can work. The presenter is attached and detached with the window, and
 * both subscriptions are dropped on detach. Posting a comment clears the field and shows either a
 * one-time animated thank-you or a fading banner.
 */
package com.lanrezo.online.modules.comment.richviews;

import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.article.share.CommentStatusContent;
import com.lanrezo.online.base.BaseView;
import com.lanrezo.online.callback.BackClickProvider;
import com.lanrezo.online.callback.ContainerHost;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.modules.comment.CommentsActivity;
import com.lanrezo.online.modules.comment.adapter.CommentsPagerAdapter;
import com.lanrezo.online.modules.comment.model.ArticleComment;
import com.lanrezo.online.modules.comment.model.CommentConfig;
import com.lanrezo.online.modules.comment.presenter.CommentsPresenter;
import com.lanrezo.online.modules.comment.retain.StateRetainingView;
import com.lanrezo.online.modules.comment.tabs.CommentTabs;
import com.lanrezo.online.modules.comment.viewstate.CommentState;
import com.lanrezo.online.modules.comment.views.CommentDescriptionTextView;
import com.lanrezo.online.modules.web.WebLauncher;
import com.lanrezo.online.prefs.DeviceInfo;
import com.lanrezo.online.stores.settings.SettingsStore;
import com.lanrezo.online.stores.settings.channel.ChannelSettings;
import com.lanrezo.online.util.ActivityHelper;
import com.lanrezo.online.util.AnimatorEndListener;
import com.lanrezo.online.util.KeyboardUtils;
import com.lanrezo.online.util.ThemeUtils;
import com.lanrezo.online.views.MolChannelToolbarView;
import com.lanrezo.online.views.PagerSlidingTabStrip;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

public class CommentsRichView extends BaseView implements CommentsPresenter.CommentsView, StateRetainingView {
    /**
     * Passed to AccountManager.addAccount in requestAccount as the account type; AUTH_TOKEN_TYPE
     * below is passed as the token type.
     */
    private static final String ACCOUNT_TYPE = "com.lanrezo.online.accounts.account.lanrezo";
    private static final String AUTH_TOKEN_TYPE = "com.lanrezo.online.accounts.token.lanrezo";

    private LinearLayout thankYouBanner;
    private TextView thankYouBannerMessage;
    /**
     * Written at the end of every bindCommentState from the entry field and exposed through
     * getCommentLength; it reads 0 right after a post, because handleCommentResult empties the
     * field first.
     */
    private int commentLength;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ScrollDirection scrollDirection;
    private CommentsPagerAdapter commentsAdapter;
    /**
     * Starts at -1 so that, in onTabPageChanged, the first tab type other than -1 counts as a
     * change and is reported.
     */
    private int selectedTab = -1;
    private MolChannelToolbarView toolbar;
    private View.OnClickListener closeClickListener;
    private ContainerHost callback;
    /**
     * Both subscriptions start empty, so onDetachedFromWindow can unsubscribe without null checks
     * even when no adapter was ever created.
     */
    private Subscription toolbarSubscription = Subscriptions.empty();
    private Subscription commentsSubscription = Subscriptions.empty();

    private EditText commentEntryField;
    private TextView replyToTextView;
    private CommentDescriptionTextView houseRulesLabel;
    private ImageView sendButton;
    private TextView emojiIndicator;

    private CommentsPresenter commentsPresenter;

    private TextView characterCountTextView;

    /**
     * Emits a CommentConfig in setProperties and a rebuilt one in onNewComment and onReply; the
     * presenter receives it through getCommentConfigObservable.
     */
    private com.c.b.a_2<CommentConfig> commentConfigSubject = com.c.b.a_2.a();

    /**
     * Emits the choice made in the comment alerts dialog: 1 for the positive button, 0 for the negative one.
     */
    private com.c.b.c<Integer> repliesEnabledSubject = com.c.b.c.a();

    private ConstraintLayout addCommentContainer;

    private LottieAnimationView thankYouIconAnimation;
    private TextView thankYouMessage;
    private RelativeLayout thankYouOverlay;

    /**
     * Each constructor ends in initView; field initializers such as appComponent run after super()
     * and before that body, so the presenter is created with a ready dependency holder.
     */
    public CommentsRichView(Context context) {
        super(context);
        initView(context);
    }

    public CommentsRichView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentsRichView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private Object attachment;
    /**
     * getContext() is usable here because field initializers run after the superclass constructor
     * has stored the context.
     */
    private DeviceInfo session = DeviceInfo.getInstance(getContext());
    private AppDependencies appComponent = AppDependencies.getInstance();

    @Override
    public void setProperties(Bundle properties) {
        super.setProperties(properties);

        setupPager();

        commentConfigSubject.call(
                new CommentConfig.Builder()
                        .setChannelCode(properties.getString("arg_channel_code"))
                        .setArticleId(properties.getLong("arg_article_id"))
                        .setArticleDfp((HashMap)properties.getSerializable("arg_article_dfp"))
                        .setReplyComment((ArticleComment) null)
                        .setCommentStatusContent(getCommentStatusContent())
                        .build()
        );

        updateToolbar();
    }

    /**
     * Inflation comes first so that all child views exist before the presenter is created and
     * later attached.
     */
    protected void initView(Context context) {
        inflateLayout(context);

        commentsPresenter = CommentsPresenter.create(appComponent);
    }

    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.richview_comments, this);
        onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The presenter is attached on every attach to the window and detached in
        // onDetachedFromWindow, so it never outlives the window attachment.
        commentsPresenter.attachView(this);

        if(hasActivityContext()) {
            try {
                // If the activity does not implement ContainerHost, the cast fails, a warning is
                // logged and callback keeps its previous value.
                callback = (ContainerHost) ActivityHelper.getActivity(getContext());
            } catch (ClassCastException e) {
                Timber.w("Context must implement ModuleCallback");
            }
        }
        // Properties may have arrived before attachment; updateToolbar returns early when there
        // are none, so this call is harmless on first attach.
        updateToolbar();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The page subscriptions are cut before the presenter detaches, so no scroll or
        // primary-page event reaches a detached view.
        commentsSubscription.unsubscribe();
        toolbarSubscription.unsubscribe();
        commentsPresenter.detachView();

        super.onDetachedFromWindow();
    }

    @Override
    protected void findViews() {
        toolbar = (MolChannelToolbarView) findViewById(R.id.comments_rich_view_toolbar);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        addCommentContainer = (ConstraintLayout) findViewById(R.id.add_comment_container);

        commentEntryField = (EditText) findViewById(R.id.comment_entry_field);
        characterCountTextView = (TextView) findViewById(R.id.character_count_textview2);
        replyToTextView = (TextView) findViewById(R.id.reply_to_textview);
        houseRulesLabel = (CommentDescriptionTextView) findViewById(R.id.house_rules_label);
        emojiIndicator = (TextView) findViewById(R.id.emoji_indicator);
        sendButton = (ImageView) findViewById(R.id.button_send);

        thankYouIconAnimation = (LottieAnimationView) findViewById(R.id.thank_you_icon_animation);
        thankYouMessage = (TextView) findViewById(R.id.thank_you_message);
        thankYouOverlay = (RelativeLayout) findViewById(R.id.thank_you_overlay);

        thankYouBanner = (LinearLayout) findViewById(R.id.thank_you_banner);
        thankYouBannerMessage = (TextView) findViewById(R.id.thank_you_banner_message);
    }

    /**
     * Styles the toolbar and tab strip from the current properties; it does nothing until
     * setProperties has supplied them.
     */
    private void updateToolbar() {
        Bundle currentProperties = getProperties();

        if (currentProperties == null){
            return;
        }

        int tabIndicatorTextColorResId;
        final boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        final ChannelSettings channelSettings = appComponent.getSettingsStore().
                getChannelSettings(currentProperties.getString("arg_channel_code"));

        final int titleResId;

        // A serialized parent comment means this view shows replies to one comment, so the title
        // switches from comments to replies.
        if(currentProperties.getSerializable("arg_parent_comment") == null) {
            titleResId = R.string.title_comments;
        }
        else {
            titleResId = R.string.title_replies;
        }

        // The indicator and active-tab text use one value: the channel colour in LIGHT mode, a
        // resolved grey colour in GREY mode, and white in any other mode.
        if(ThemeUtils.ThemeMode.LIGHT.equals(ThemeUtils.getThemeMode())){
            tabIndicatorTextColorResId = channelSettings.getChannelColor();
        }
        else if(ThemeUtils.ThemeMode.GREY.equals(ThemeUtils.getThemeMode())){
            tabIndicatorTextColorResId = android.support.v4.a.a.b_2.b(getResources(), R.color.greySecondaryColor, getContext().getTheme());
        }
        else {
            tabIndicatorTextColorResId = Color.WHITE;
        }

        tabStrip.setIndicatorColor(tabIndicatorTextColorResId);
        tabStrip.setActivateTextColor(tabIndicatorTextColorResId);
        toolbar.setDarkToolbar(isTablet);
        toolbar.setChannelSettings(channelSettings);
        toolbar.setTitle(titleResId);
        toolbar.setHeaderMVisibility(View.GONE);
        toolbar.setHomeButtonEnabled(true);
        toolbar.setNavigationIconId(R.id.close_panel);
        // The close listener is looked up on the activity only once; after that, the cached or
        // externally set listener is reused on every call.
        if(closeClickListener == null) {
            Object object = ActivityHelper.getActivity(getContext());

            if (object instanceof BackClickProvider) {
                BackClickProvider backClickProvider = (BackClickProvider) object;
                closeClickListener = backClickProvider.getBackClickListener();
            }
        }
        // Reapplies the listener, even when it is null because no BackClickProvider was found.
        setClosePanelAction(closeClickListener);
    }

    /**
     * Receives page selections forwarded from the tab strip's page-change listener in setupPager.
     */
    PagerSlidingTabStrip.CommentTracker tabListener = position -> {
        CommentsRichView.this.onTabPageChanged(position);
    };

    /**
     * Shows the tab strip when scrolling down and hides it otherwise.
     *
     * @param direction  ScrollDirection
     */
    private synchronized void onScrollDirectionChanged(ScrollDirection direction) {
        // Any value other than SCROLL_DOWN, including null, hides the strip.
        if(direction == ScrollDirection.SCROLL_DOWN) {
            showTabStrip();
        }
        else {
            hideTabStrip();
        }
    }

    private synchronized void showTabStrip() {
        // Slides back to translation 0 over 300 ms, starting fast and easing out.
        tabStrip
                .animate()
                .setInterpolator(new DecelerateInterpolator(2.0f))
                .setDuration(300L)
                .translationY(0)
                .start();
    }

    private synchronized void hideTabStrip() {
        // Moves up by its own height over 400 ms; a strip 120 px tall ends at -120 px, fully above
        // its top edge.
        tabStrip
                .animate()
                .setDuration(400)
                .setInterpolator(new AccelerateInterpolator(2.0f))
                .translationY(-tabStrip.getHeight()).start();
    }

    private void createAdapter(Bundle properties) {
        // The adapter gets the properties and this view as its host, then the state stored by
        // setAttachment; setAttachment must therefore run before setProperties for retained state
        // to be restored.
        commentsAdapter = new CommentsPagerAdapter(properties, this);
        commentsAdapter.setState(attachment);

        // Each new primary page is routed to observeToolbarHiding; errors in this stream are only
        // logged.
        commentsSubscription = commentsAdapter.getPrimaryItemObservable().subscribe(
                this::observeToolbarHiding,
                CommentsRichView::logError
        );

        // A scroll-to-top action on the toolbar scrolls whichever page is current.
        toolbar.setScrollToTopListener(() -> scrollToTop());
    }

    /**
     * Shows or hides the tab strip as the given page scrolls.
     * @param viewModel CommentsPageView
     */
    private void observeToolbarHiding(CommentsPageView viewModel) {
        // Dropping the old page's stream first means only the page now in front drives the tab
        // strip.
        toolbarSubscription.unsubscribe();
        toolbarSubscription = viewModel.getToolbarHidingObservable().subscribe(
                this::onScrollDirectionChanged
        );

        // make sure the tab strip is on view after a page switch
        showTabStrip();
    }

    private static void logError(Throwable t) {
        Timber.e(t, "primary Item Observable error ");
    }

    private void scrollToTop() {
        // Needs the adapter, so it only works after setupPager has created one.
        commentsAdapter.getCurrentPage().scrollToTop();
    }

    private void setupPager() {
        Bundle currentProperties = getProperties();

        if (currentProperties == null) {
            return;
        }

        // The adapter and subscriptions are rebuilt on every setProperties call; the previous
        // commentsSubscription is replaced without being unsubscribed here.
        createAdapter(currentProperties);

        viewPager.setSaveEnabled(true);
        // Setting the offscreen limit to the page count keeps every page alive; with 3 tabs the
        // limit is 3, so switching tabs never recreates a page.
        viewPager.setOffscreenPageLimit(commentsAdapter.getCount());
        viewPager.setAdapter(commentsAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.f() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection matters here; scroll offsets and state changes are ignored.
                tabListener.trackComment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabStrip.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        // With arg_one_tab_layout true, the strip is GONE; a missing key defaults to false and
        // leaves it visible.
        tabStrip.setVisibility(currentProperties.getBoolean("arg_one_tab_layout", false) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the tab strip and reports a change of the selected comments tab to the hosting activity.
     *
     * @param position position of the selected tab
     */
    private void onTabPageChanged(int position) {
        // The strip reappears on every selection, even when the tab type has not changed.
        showTabStrip();
        int currentTab = CommentTabs.getTabType(position);

        if (currentTab != selectedTab){
            selectedTab = currentTab;
            scrollDirection = ScrollDirection.SCROLL_DOWN;
            // The change is reported only when the view's own context is a CommentsActivity, not
            // one reached through a wrapper.
            if (getContext() instanceof CommentsActivity){
                ((CommentsActivity)getContext()).onCommentTabSelected(currentTab);
            }
        }
    }

    private CommentStatusContent getCommentStatusContent(){
        Bundle currentProperties = getProperties();
        // getProperties() is used without a null check, so this must only run after properties are
        // set, as it does inside setProperties.
        return (CommentStatusContent) currentProperties.getSerializable("arg_comments_content");
    }

    public void setClosePanelAction(View.OnClickListener closeListener) {
        // The listener is stored even before findViews has set the toolbar, and updateToolbar
        // later reuses it.
        closeClickListener = closeListener;
        if(toolbar != null) {
            toolbar.setCloseControlAction(closeClickListener);
        }
    }

    public void refreshComments(){
        // Like scrollToTop, this fails unless setupPager has already created the adapter.
        commentsAdapter.getCurrentPage().refresh();
    }

    public enum ScrollDirection {
        SCROLL_UP("UP"), SCROLL_DOWN("DOWN");

        private final String label;

        ScrollDirection(String label) {
            this.label = label;
        }
    }

    @Override
    public Object getAdapterState() {
        // Returned to the state-retaining host so it can hand the state back later through
        // setAttachment.
        return commentsAdapter.getState();
    }

    @Override
    public void setAttachment(Object attachment) {
        this.attachment = attachment;
    }

    @Override
    public Action1<ArticleComment> getNewCommentSubscriber(){
        return comment -> onNewComment(comment);
    }

    private void onNewComment(ArticleComment comment){
        // Rebuilds the config from the one returned by the subject's b() with the reply target
        // cleared, so the next post is a top-level comment.
        commentConfigSubject.call(
                commentConfigSubject.b().toBuilder().setReplyComment((ArticleComment) null).build());
        commentEntryField.requestFocus();
        KeyboardUtils.showKeyboard(commentEntryField);
        // The cursor is shown only if requestFocus actually gave the field focus.
        commentEntryField.setCursorVisible(commentEntryField.hasFocus());
    }

    @Override
    public Action1<ArticleComment> getReplyCommentSubscriber(){
        return comment -> onReply(comment);
    }

    private void onReply(ArticleComment comment){
        // Same as onNewComment, but it stores the comment being answered, and bindCommentState
        // then shows the reply label.
        commentConfigSubject.call(
                commentConfigSubject.b().toBuilder().setReplyComment(comment).build());
        commentEntryField.requestFocus();
        KeyboardUtils.showKeyboard(commentEntryField);
        commentEntryField.setCursorVisible(commentEntryField.hasFocus());
    }

    @Override
    public void bindCommentState(CommentState state) {
        // A read-only state swaps the hint and disables the field; a reply label set below
        // overrides that hint.
        commentEntryField.setHint(state.isReadOnly() ? R.string.addNewCommentReadOnly: R.string.addNewComment);
        commentEntryField.setEnabled(!state.isReadOnly());

        if(state.getReplyComment() == null) {
            replyToTextView.setVisibility(View.GONE);
        }
        else {
            replyToTextView.setVisibility(View.VISIBLE);
            final String replyTo = getContext().getResources().getString(R.string.reply_to_label, state.getReplyComment().getUserName());
            replyToTextView.setText(replyTo);
            commentEntryField.setHint(replyTo);
        }

        // Send is enabled only when the state is valid, not read-only and free of emoji; a valid,
        // writable comment with one emoji stays disabled.
        sendButton.setEnabled(!(!state.isValid() || state.isReadOnly() || state.hasEmoji()));
        houseRulesLabel.setVisibility(state.isHouseRulesVisible() ? View.VISIBLE : View.GONE);
        // The house-rules click listener is set again on every bind.
        houseRulesLabel.setHouseRulesClickListener(v -> CommentsRichView.this.openHouseRules(v));
        emojiIndicator.setVisibility(state.hasEmoji() ? View.VISIBLE : View.GONE);

        final int characterCount = state.getRemainingCharacters();
        // The counter appears only below 20 remaining characters and turns red once the count is
        // negative: 25 hides it, 5 shows it in green, and -3 shows it in red.
        characterCountTextView.setVisibility(characterCount < 20 ? View.VISIBLE : View.GONE);
        characterCountTextView.setTextColor(characterCount < 0 ? Color.RED : Color.GREEN);
        characterCountTextView.setText(String.valueOf(characterCount));

        // Feedback for a posted comment runs first; the alerts dialog follows only when no alerts
        // setting is stored, either null or -1.
        if(state.isCommentPosted()) {
            handleCommentResult(state);

            if(state.getCommentAlertsSetting() == null || state.getCommentAlertsSetting() == -1) {
                Timber.d("show comment replies dialog");
                showDiscardDialog(ActivityHelper.getActivity(getContext()));
            }
        }

        // Read after handleCommentResult may have emptied the field.
        commentLength = commentEntryField.getText().length();
    }

    private void openHouseRules(View v) {
        final String url = getResources().getString(R.string.link_comment_house_rules);
        WebLauncher.open(getContext(), url);
    }

    /**
     * Clears the text entry field, provides feedback when a comment has been posted
     */
    private void handleCommentResult(CommentState state) {
        // Focus and keyboard are dropped before the text is cleared, so the field is left empty
        // and idle for the next comment.
        commentEntryField.clearFocus();
        KeyboardUtils.hideKeyboard(commentEntryField);
        commentEntryField.setText("");
        // The animated overlay appears only while the session flag allows it, and
        // showAnimatedThankYou turns the flag off, so later posts get the banner.
        if(session.shouldShowThankYouAnimation()) {
            showAnimatedThankYou(state);
        }
        else {
            showModeratedThankYou(state);
        }
    }

    private void showModeratedThankYou(CommentState state) {
        // Visibility and alpha are reset because an earlier run leaves the banner GONE after its
        // fade-out.
        thankYouBanner.setVisibility(VISIBLE);
        thankYouBanner.setAlpha (1.0f);
        thankYouBannerMessage.setVisibility(VISIBLE);
        thankYouBannerMessage.setText(state.isPreModerated() ? R.string.thank_you_for_comment_pre_moderated : R.string.thank_you_for_comment_post_moderated);

        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);

        fadeIn.reset();
        fadeOut.reset();

        thankYouBanner.startAnimation(fadeIn);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                thankYouBanner.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Fade-out starts only when fade-in ends, and the banner is set to GONE when
                // fade-out finishes.
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        thankYouBanner.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
                thankYouBanner.startAnimation(fadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

    }

    private void showAnimatedThankYou(CommentState state) {
        thankYouOverlay.setVisibility(VISIBLE);
        // The alpha is restored to 1 because the previous run faded the overlay to 0 before hiding
        // it.
        thankYouOverlay.setAlpha (1f);
        thankYouMessage.setVisibility(VISIBLE);
        thankYouMessage.setText(state.isPreModerated() ? R.string.thank_you_for_comment_pre_moderated : R.string.thank_you_for_comment_post_moderated);
        // Loads the thank-you animation from the app's assets path.
        thankYouIconAnimation.setAnimation("animation/thank_you.json");
        thankYouIconAnimation.b();
        // When the icon animation ends, the overlay fades to transparent and then goes GONE. The
        // listener removes itself, so it fires once per run.
        thankYouIconAnimation.addAnimatorListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                thankYouOverlay.animate().alpha(0f).setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        thankYouOverlay.setVisibility(GONE);
                    }
                });
                thankYouIconAnimation.removeAnimatorListener(this);
            }
        });
        // Cleared straight away, before the animation finishes, so each session shows the animated
        // thank-you at most once.
        session.setShowThankYouAnimation(false);
    }

    private void showDiscardDialog(final Activity activity) {
        // Builds the comment-alerts dialog; its two buttons feed repliesEnabledSubject through the
        // two handlers below.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.title_comment_alerts)
                .setMessage(R.string.message_comment_alerts)
                .setPositiveButton(R.string.comment_alerts_discard_positive, (di, i) -> onDiscardConfirmed(di, i))
                .setNegativeButton(R.string.comment_alerts_discard_negative, (di, i) -> onDiscardCancelled(di, i))
                .c();
    }

    private void onDiscardConfirmed(DialogInterface dialog, int which){
        // Positive button: emits 1 to the presenter's replies-enabled stream.
        repliesEnabledSubject.call(1);
    }

    private void onDiscardCancelled(DialogInterface dialog, int which){
        // Negative button: emits 0.
        repliesEnabledSubject.call(0);
    }

    @Override
    public Observable<Void> getSubmitIntent(){
        return com.c.a.c.a_2.a(sendButton);
    }

    @Override
    public Observable<CharSequence> getCommentIntent(){
        return com.c.a.d.c.a(commentEntryField);
    }

    @Override
    public Observable<CommentConfig> getCommentConfigObservable(){
        // The subject itself is returned, so the presenter sees the config from setProperties and
        // each one emitted from onNewComment or onReply.
        return commentConfigSubject;
    }

    @Override
    public Observable<Integer> getCommentRepliesEnableObservable(){
        return repliesEnabledSubject.asObservable();
    }

    @Override
    public AccountManagerFuture<Bundle> requestAccount(
            final SettingsStore settingsStore,
            final CharSequence message,
            final Action1<CharSequence> retry
    ){

        // Uses the application context to get the AccountManager, and passes the current activity
        // to addAccount so it can show its own login screens.
        AccountManager accountManager = AccountManager.get(getContext().getApplicationContext());
        // Creates a new background thread for this request; the result callback runs there, and
        // the callback's finally block quits its looper.
        final Handler handler = getActivityHandlerThread();

        return accountManager.addAccount(
                ACCOUNT_TYPE,
                AUTH_TOKEN_TYPE,
                null,
                null,
                ActivityHelper.getActivity(getContext()),
                accountManagerFuture -> {
                    try {
                        onAccountResult(settingsStore, retry, message, accountManagerFuture);
                    } finally {
                        // Quitting in finally ends the thread even if onAccountResult throws, so
                        // no thread is left behind per request.
                        handler.getLooper().quit();
                    }
                },
                handler
        );
    }

    private static void onAccountResult(
            final SettingsStore settingsStore,
            final Action1 retry,
            final CharSequence message,
            final AccountManagerFuture<Bundle> accountManagerFuture
    ){

        // Retries only if the user ended up logged in; the future's result is not read.
        if(!settingsStore.isUserLoggedIn()) {
            return;
        }

        // The original message is passed back, so the caller can resend the comment that triggered
        // the login.
        retry.call(message);
    }

    private Handler getActivityHandlerThread(){
        // A new thread is started on each call; requestAccount relies on its own callback to stop
        // it.
        HandlerThread handlerThread = new HandlerThread("SettingsActivityHandlerThread");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        return handler;
    }

    // ACCESSORS AND MUTATORS

    public int getCommentLength() {
        // Holds the value captured during the last bindCommentState, not a live read of the field.
        return commentLength;
    }

}
