/*
 * Share bar for the read-later channel that inflates its own layout and forwards button taps to a
 * ReadLaterSharePresenter it creates itself. The presenter is attached when the view enters a
 * window, which starts its migration check, and detached when it leaves, which drops pending work.
 * In between, it calls back through the view contract to show or hide the email and migration
 * buttons or to open the migration screen. setShareLabelCount is called from outside to show how
 * many articles can be shared.
 */
package com.lanrezo.online.presentation.nearby.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil;
import com.lanrezo.online.presentation.nearby.MigrateActivity;
import com.lanrezo.online.presentation.utils.ContextProviderImpl;

/**
 * Bar with share options for the read later channel, inflated from an xml layout.
 */
public class ReadLaterBarShareView extends FrameLayout implements ReadLaterSharePresenter.ViewContract {

    private static final String SOCIAL_SITE = "nearby";
    private final ReadLaterSharePresenter mPresenter;

    private final View mMigrationButton;
    private final View mEmailButton;
    private final TextView mShareLabel;

    public ReadLaterBarShareView(Context context) {
        this(context, null);
    }

    public ReadLaterBarShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadLaterBarShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setClipToPadding(false);
        // Inflating with this as root adds the layout's children to this view, so the findViewById
        // calls below must come after it.
        inflate(context, R.layout.view_readlater_channel_share, this);

        mPresenter = ReadLaterSharePresenter.newInstance(DependencyResolverImpl.getInstance(), ContextProviderImpl.newInstance(getContext()));

        mEmailButton = findViewById(R.id.ib_email);
        mEmailButton.setOnClickListener(view -> mPresenter.emailShare());

        mMigrationButton = findViewById(R.id.btn_migrate);
        mMigrationButton.setOnClickListener(view -> mPresenter.migrate());

        mShareLabel = findViewById(R.id.tv_share_label);

        findViewById(R.id.ib_nearby).setOnClickListener(v -> {
            mPresenter.nearbyShare();
            // Records the share with the "nearby" site label and a value of 0 after handing off to
            // the presenter.
            TrackingUtil.trackArticleShared(getContext(), SOCIAL_SITE, "channel_readlater", "articles_share", 0);
        });
    }

    /**
     * Forces full width and content height whatever the caller asks for, and also pins the bar to
     * the top inside a FrameLayout; params that are neither FrameLayout nor RelativeLayout params
     * are rejected with an IllegalArgumentException.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof FrameLayout.LayoutParams) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
        } else if (params instanceof RelativeLayout.LayoutParams) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            throw new IllegalArgumentException("Unsupported container");
        }
        super.setLayoutParams(params);
    }

    public void setShareLabelCount(int numberOfArticles) {
        String articlesLabel;

        // Zero uses a separate plain string instead of the plural; any other count picks the
        // plural form and passes the count as the format argument, e.g. 3 gives the quantity text
        // for 3 with 3 filled in.
        if (numberOfArticles == 0) {
            articlesLabel = getResources().getString(R.string.share_your_articles);
        }
        else {
            articlesLabel = getResources().getQuantityString(R.plurals.share_your_articles, numberOfArticles, numberOfArticles);
        }
        mShareLabel.setText(articlesLabel);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPresenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the presenter's pending subscriptions so their results no longer reach this view
        // after it leaves the window.
        mPresenter.detachView();
        super.onDetachedFromWindow();
    }

    @Override
    public void setEmailAvailable(boolean emailAvailable) {
        mEmailButton.setVisibility(emailAvailable ? VISIBLE : GONE);
    }

    @Override
    public void showMigrationButton(boolean visible) {
        mMigrationButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void startMigration() {
        MigrateActivity.start(getContext());
    }

}
