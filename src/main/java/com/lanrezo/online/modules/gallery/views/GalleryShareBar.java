/*
 * A bar of share buttons plus a read-article button that forwards taps to a share presenter and
 * shows or hides buttons from a gallery state. Each constructor inflates the layout into the bar,
 * which binds child views and wires clicks, then sets up the presenter. Outside the layout editor
 * the presenter is created at construction, attached while the bar is in a window and detached
 * when it leaves. In the editor there is no presenter, and a fixed preview state is applied
 * instead.
 */
package com.lanrezo.online.modules.gallery.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lanrezo.online.R;
import com.lanrezo.online.modules.share.Shareable;
import com.lanrezo.online.utils.ActivityUtils;

import rx.functions.Action0;

public class GalleryShareBar extends LinearLayout implements GalleryContract.ShareBarView {

    /**
     * Stays null in edit mode, so every use of it outside the edit-mode guards assumes a running
     * app.
     */
    private SharePresenter presenter;

    private Button readArticleButton;
    private View shareBarSpacer;
    private ImageButton facebookButton;
    private ImageButton twitterButton;
    private ImageButton genericShareButton;
    private ImageButton instagramButton;
    private ImageButton pinterestButton;

    public GalleryShareBar(Context context) {
        super(context);
        inflateLayout(context);
        initPresenter();
    }

    public GalleryShareBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        initPresenter();
    }

    public GalleryShareBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
        initPresenter();
    }

    /**
     * Must run after inflateLayout, because the edit-mode branch calls setState, which touches the
     * bound buttons.
     */
    public void initPresenter() {
        if (isInEditMode()) {
            // Enable one share target so the bar shows in the layout preview
            setState(new GalleryContract.GalleryState.Builder()
                    .setShareTargetEnabled(Integer.valueOf(3), true)
                    .build());

        } else {
            presenter = SharePresenter.create(ActivityUtils.from(getContext()));
        }
    }

    /**
     * Inflating with this as root adds the children directly to the bar; onFinishInflate is then
     * called by hand so views are bound and clicks wired before initPresenter runs.
     */
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_justpics_sharebar, this);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        setUpClickListeners();
    }

    protected void bindViews() {
        readArticleButton = findViewById(R.id.jtp_read_article);
        shareBarSpacer = findViewById(R.id.space_share_bar);

        facebookButton = findViewById(R.id.share_facebook_button);
        pinterestButton = findViewById(R.id.share_pinterest_button);
        twitterButton = findViewById(R.id.share_twitter_button);
        genericShareButton = findViewById(R.id.share_generic_button);
        instagramButton = findViewById(R.id.share_instagram_button);
    }

    /**
     * Only usable outside edit mode, since the presenter is created only there; the same holds for
     * setOpenArticleAction.
     */
    public void shareArticle(long articleId, Shareable shareable) {
        presenter.shareArticle(articleId, shareable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        // Registers the bar with the presenter only while it sits in a window, paired with detach
        // when it leaves.
        presenter.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!isInEditMode()) {
            presenter.detach();
        }
        super.onDetachedFromWindow();
    }

    private void setUpClickListeners() {
        // The preview has no presenter for the handlers to call, so no listeners are set there.
        if (isInEditMode()) {
            return;
        }
        readArticleButton.setOnClickListener(this::onReadArticleClicked);
        facebookButton.setOnClickListener(this::onFacebookClicked);
        pinterestButton.setOnClickListener(this::onPinterestClicked);
        instagramButton.setOnClickListener(this::onInstagramClicked);
        twitterButton.setOnClickListener(this::onTwitterClicked);
        genericShareButton.setOnClickListener(this::onGenericShareClicked);
    }

    private void onReadArticleClicked(View v) {
        presenter.openArticle();
    }

    /**
     * Each button sends a numeric share code that must match the code setState checks for the same
     * button: facebook 3, pinterest 5, instagram 7, twitter 4, generic 2.
     */
    private void onFacebookClicked(View v) {
        presenter.share(3);
    }

    private void onPinterestClicked(View v) {
        presenter.share(5);
    }

    private void onInstagramClicked(View v) {
        presenter.share(7);
    }

    private void onTwitterClicked(View v) {
        presenter.share(4);
    }

    private void onGenericShareClicked(View v) {
        presenter.share(2);
    }

    @Override
    public void setState(GalleryContract.GalleryState state) {
        // For a state where only code 3 is enabled and the article link is off, only the facebook
        // button stays VISIBLE; the other buttons, the read-article button and the spacer become
        // GONE and take no space.
        setLinkToArticleVisible(state.isLinkToArticleVisible());

        facebookButton.setVisibility(state.isShareTargetEnabled(Integer.valueOf(3)) ? VISIBLE : GONE);
        pinterestButton.setVisibility(state.isShareTargetEnabled(Integer.valueOf(5)) ? VISIBLE : GONE);
        instagramButton.setVisibility(state.isShareTargetEnabled(Integer.valueOf(7)) ? VISIBLE : GONE);
        twitterButton.setVisibility(state.isShareTargetEnabled(Integer.valueOf(4)) ? VISIBLE : GONE);
        genericShareButton.setVisibility(state.isShareTargetEnabled(Integer.valueOf(2)) ? VISIBLE : GONE);
    }

    /**
     * The spacer follows the read-article button, so both appear or disappear together.
     */
    private void setLinkToArticleVisible(boolean visible) {
        readArticleButton.setVisibility(visible ? VISIBLE : GONE);
        shareBarSpacer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOpenArticleAction(Action0 openArticleAction) {
        presenter.setOpenArticleAction(openArticleAction);
    }
}
