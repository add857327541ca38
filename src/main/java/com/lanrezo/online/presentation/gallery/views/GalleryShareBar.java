/*
 * Share bar view with a read-article button and one button per share network, whose visibility
 * follows the ShareBarState pushed by a GalleryShareBarPresenter. Construction inflates the
 * layout, binds the views, wires the clicks and then creates the presenter. Attaching to the
 * window subscribes the view to the presenter's state, and detaching unsubscribes it. In the
 * layout editor no presenter is made, no clicks are wired and a fixed sample state is shown
 * instead.
 */
package com.lanrezo.online.presentation.gallery.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.share.Shareable;
import com.lanrezo.online.presentation.utils.ContextProviderImpl;
import com.lanrezo.online.presentation.utils.functions.Action0;

public class GalleryShareBar extends LinearLayout implements ShareBarPresenter.ViewContract {
    private GalleryShareBarPresenter mPresenter;

    private Button mReadArticle;
    private View mSpace;
    private ImageButton mShareFacebook;
    private ImageButton mSharePinterest;
    private ImageButton mShareInstagram;
    private ImageButton mShareTwitter;
    private ImageButton mShareGeneric;

    public GalleryShareBar(Context context) {
        super(context);
        inflateLayout(context);
        init();
    }

    public GalleryShareBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        init();
    }

    public GalleryShareBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
        init();
    }

    public void init() {
        // The sample state enables network 3 but leaves sharing disabled, and isNetworkEnabled
        // needs both. Every network button is therefore hidden, and read-article is off, so the
        // link and spacer are hidden too.
        if (isInEditMode()) {
            setState(new ShareBarPresenter.ShareBarState.Builder()
                    .setNetworkEnabled(3, true)
                    .build());
            return;
        }
        mPresenter = GalleryShareBarPresenter.newInstance(ContextProviderImpl.newInstance(getContext()));
    }

    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_justpics_sharebar, this);
        // Calls onFinishInflate directly, so views are bound and click handlers set before init
        // runs.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        setButtonActions();
    }

    protected void bindViews() {
        mReadArticle = findViewById(R.id.jtp_read_article);
        mSpace = findViewById(R.id.space_share_bar);
        mShareFacebook = findViewById(R.id.share_facebook_button);
        mSharePinterest = findViewById(R.id.share_pinterest_button);
        mShareTwitter = findViewById(R.id.share_twitter_button);
        mShareGeneric = findViewById(R.id.share_generic_button);
        mShareInstagram = findViewById(R.id.share_instagram_button);
    }

    /**
     * Needs the presenter, which exists only outside edit mode; a null shareable makes the
     * presenter hide every network button.
     */
    public void setShareable(long articleId, Shareable shareable) {
        mPresenter.setShareable(articleId, shareable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        mPresenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the presenter's subscription first stops state updates from reaching a detached
        // view. No presenter exists in edit mode.
        if (!isInEditMode()) {
            mPresenter.detachView();
        }
        super.onDetachedFromWindow();
    }

    private void setButtonActions() {
        if (isInEditMode()) {
            return;
        }
        // Each button passes its network id to the presenter, and setState uses the same ids for
        // visibility, so the two lists must stay in step.
        mReadArticle.setOnClickListener((v) -> mPresenter.openArticle());
        mShareFacebook.setOnClickListener((v) -> mPresenter.shareSelected(3));
        mSharePinterest.setOnClickListener((v) -> mPresenter.shareSelected(5));
        mShareInstagram.setOnClickListener((v) -> mPresenter.shareSelected(7));
        mShareTwitter.setOnClickListener((v) -> mPresenter.shareSelected(4));
        mShareGeneric.setOnClickListener((v) -> mPresenter.shareSelected(2));
    }

    @Override
    public void setState(ShareBarPresenter.ShareBarState state) {
        // The spacer is shown or hidden together with the read-article button.
        setLinkToArticleVisible(state.isReadArticle());
        mShareFacebook.setVisibility(state.isNetworkEnabled(3) ? VISIBLE : GONE);
        mSharePinterest.setVisibility(state.isNetworkEnabled(5) ? VISIBLE : GONE);
        mShareInstagram.setVisibility(state.isNetworkEnabled(7) ? VISIBLE : GONE);
        mShareTwitter.setVisibility(state.isNetworkEnabled(4) ? VISIBLE : GONE);
        mShareGeneric.setVisibility(state.isNetworkEnabled(2) ? VISIBLE : GONE);
    }

    private void setLinkToArticleVisible(boolean visibility) {
        mReadArticle.setVisibility(visibility ? VISIBLE : GONE);
        mSpace.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Like setShareable, this needs the presenter; a null action hides the read-article button.
     */
    public void setOpenArticleAction(Action0 openArticleAction) {
        mPresenter.setOpenArticleAction(openArticleAction);
    }
}
