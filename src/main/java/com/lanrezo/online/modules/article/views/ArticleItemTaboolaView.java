/*
 * Shows a grid of Taboola recommendations under a source title and a brand title that opens an
 * about page. setTaboolaAds fills the grid and registers a TaboolaPreDrawListener on the grid's
 * view tree; only one listener is kept, and it is removed again on detach. notifyCallbacks reports
 * the stored ads to TaboolaCallbacks, or sets callbacksPending so setTaboolaCallbacks can deliver
 * them later, which makes the two safe to arrive in either order. Grid item clicks are forwarded
 * as onTaboolaAdClick.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.modules.article.callbacks.TaboolaCallbacks;
import com.lanrezo.online.modules.article.views.interfaces.ArticleItemPaddingListener;
import com.lanrezo.online.modules.web.WebContentActivity;
import com.lanrezo.online.taboola.TaboolaAd;
import com.lanrezo.online.taboola.TaboolaAds;
import com.lanrezo.online.taboola.TaboolaGridView;
import com.lanrezo.online.taboola.TaboolaTextView;

public class ArticleItemTaboolaView extends RelativeLayout implements AdapterView.OnItemClickListener, ArticleItemPaddingListener {
    private TextView sourceTitleView;
    private TaboolaTextView brandTitleView;

    private TaboolaGridView gridView;

    private TaboolaCallbacks callbacks;
    private TaboolaPreDrawListener preDrawListener;

    private TaboolaAds taboolaAds;
    /**
     * Set when ads were reported before any callbacks existed; setTaboolaCallbacks delivers once
     * and clears it.
     */
    private boolean callbacksPending;

    public ArticleItemTaboolaView(Context context) {
        super(context);
        init(context);
    }

    public ArticleItemTaboolaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArticleItemTaboolaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public static View createView(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false, so the caller must add the returned view to the
        // parent.
        return LayoutInflater.from(context).inflate(R.layout.merge_article_detail_taboola_articles, parent, false);
    }

    protected void init(Context context) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        // Listeners are wired after bindViews because setupListeners needs gridView to be bound
        // already.
        setupListeners();
    }

    private void bindViews() {
        sourceTitleView = (TextView) findViewById(R.id.source_title_textview);
        brandTitleView = (TaboolaTextView) findViewById(R.id.brand_title_textview);
        gridView = (TaboolaGridView) findViewById(R.id.web_articles_gridview);

        brandTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAboutTaboola(v);
            }
        });
    }

    /**
     * Static and package-visible; the URL and the screen title both come from string resources of
     * the clicked view's context.
     */
    static void openAboutTaboola(View v) {
        Context context = v.getContext();
        context.startActivity(WebContentActivity.createIntent(context, context.getString(R.string.url_about_taboola), context.getString(R.string.title_taboola)));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pre-draw listener on detach keeps it from staying registered after the view
        // leaves the window.
        removePreDrawListener();
        super.onDetachedFromWindow();
    }

    private void setupListeners() {
        gridView.setOnItemClickListener(this);
    }

    public void setTaboolaAds(TaboolaAds taboolaAds) {
        this.taboolaAds = taboolaAds;
        // For null, a null list or an empty list, the ads are still stored, so a later
        // notifyCallbacks reports them, but the grid keeps its previous contents and no listener
        // is added.
        if(taboolaAds!=null&&taboolaAds.getAds()!=null&&!taboolaAds.getAds().isEmpty()) {
            gridView.setTaboolaAds(taboolaAds.getAds());
            // Dropping the previous listener first stops repeated setTaboolaAds calls from
            // stacking several pre-draw listeners.
            removePreDrawListener();
            preDrawListener = new TaboolaPreDrawListener(this);
            gridView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    private void removePreDrawListener() {
        if (preDrawListener == null)
            return;

        preDrawListener.remove();
    }

    public void setTaboolaCallbacks(TaboolaCallbacks taboolaCallbacks) {
        callbacks = taboolaCallbacks;
        // Pending delivery passes the currently stored taboolaAds, which may have been replaced
        // since notifyCallbacks was called.
        if (callbacksPending) {
            callbacks.onTaboolaAdsReady(taboolaAds);
            callbacksPending = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks on disabled ads, and clicks before callbacks are set, are ignored.
        TaboolaAd taboolaAd = (TaboolaAd) gridView.getAdapter().getItem(position);
        if (taboolaAd != null && !taboolaAd.disabled && callbacks != null) {
            callbacks.onTaboolaAdClick(taboolaAd);
        }
    }

    @Override
    public void setInnerPadding(int left, int top, int right, int bottom) {
        // The source title's left padding and the brand title's right padding only grow: a left of
        // 16 over an existing 24 keeps 24, while 32 sets 32. The grid takes left and right
        // exactly, and every top and bottom argument is ignored.
        sourceTitleView.setPadding(Math.max(left,sourceTitleView.getPaddingLeft()), sourceTitleView.getPaddingTop(), sourceTitleView.getPaddingRight(), sourceTitleView.getPaddingBottom());
        brandTitleView.setPadding(brandTitleView.getPaddingLeft(), brandTitleView.getPaddingTop(), Math.max(right,brandTitleView.getPaddingRight()), brandTitleView.getPaddingBottom());
        gridView.setPadding(left, gridView.getPaddingTop(), right, gridView.getPaddingBottom());
    }

    // Reports the ads now, or remembers to do so once callbacks are set
    final void notifyCallbacks() {
        if (callbacks != null) {
            callbacks.onTaboolaAdsReady(taboolaAds);
        } else {
            // Only setTaboolaCallbacks clears this flag, and a repeated notify before then still
            // results in a single delivery.
            callbacksPending = true;
        }
    }
}
