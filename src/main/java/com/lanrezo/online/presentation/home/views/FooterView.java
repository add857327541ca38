package com.lanrezo.online.presentation.home.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.lanrezo.online.R;

public class FooterView extends LinearLayout {

    private View mAlmeLiaLogo;
    private View mCopyright;

    private LinearLayout mProgressBar;

    private AnimationDrawable mAnimationDrawable;

    /**
     * Inserted into the load_more_label caption; the article label unless the type-taking
     * constructor passes another.
     */
    @StringRes
    private int mLoadingType = R.string.load_more_label_article;

    public FooterView(Context context, @StringRes int typeRes) {
        super(context);

        // Set before inflating because bindViews reads it to build the caption.
        mLoadingType = typeRes;
        inflateLayout(context);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public FooterView(Context context) {
        this(context, R.string.load_more_label_article);
    }

    /**
     * Children are inflated straight into this view, so onFinishInflate is called here to bind
     * them as soon as they exist.
     */
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.item_footer, this);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        mProgressBar    = (LinearLayout) findViewById(R.id.loading_animation_container);
        mAlmeLiaLogo = findViewById(R.id.almelia_logo);
        mCopyright      = findViewById(R.id.copyright);

        View progressAnimView = findViewById(R.id.progress_animation_view);
        // The view's background must be an AnimationDrawable or the cast throws; the animation
        // starts as soon as the views are bound.
        mAnimationDrawable = (AnimationDrawable) progressAnimView.getBackground();
        mAnimationDrawable.start();

        TextView moreArticlesTextView = findViewById(R.id.more_articles_textview);
        // The type label is formatted into load_more_label, so a type of load_more_label_article
        // fills the article label into that caption.
        moreArticlesTextView.setText(getResources().getString(R.string.load_more_label, getResources().getString(mLoadingType)));
    }

    public void showProgress(boolean show) {
        mProgressBar.setVisibility((show) ? VISIBLE : GONE);
    }

    public void showCopyright(boolean show){
        mCopyright.setVisibility((show) ? VISIBLE : GONE);
    }

    public void showAlmeLiaLogo(boolean show){
        mAlmeLiaLogo.setVisibility((show) ? VISIBLE : GONE);
    }
}
