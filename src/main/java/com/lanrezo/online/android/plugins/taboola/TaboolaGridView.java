/*
 * Shows Taboola recommendations in a resizable grid, loading them once per article and hiding the
 * enclosing layout when none come back. Each constructor fills the ads list with five placeholders
 * before creating the adapter, so the grid has items to draw before any load. updateForArticle
 * starts a TaboolaLoadTask while the list is empty or still holds placeholders. The task's result
 * goes through setTaboolaAds, which refills the same list in place and notifies the adapter.
 * Detaching from the window cancels a pending task.
 */
package com.lanrezo.online.android.plugins.taboola;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lanrezo.online.R;
import com.lanrezo.online.android.app.header.RecycleHelper;
import com.lanrezo.online.android.app.model.Article;
import com.lanrezo.online.android.app.ui.AsyncImageView;
import com.lanrezo.online.android.app.ui.ResizableGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

 public final class TaboolaGridView extends ResizableGridView {

    private static final String TAG = TaboolaGridView.class.getName();
    /**
     * Handed to the adapter at construction and never reassigned; setTaboolaAds clears and refills
     * this same instance.
     */
    private final List<TaboolaAd> ads = new ArrayList<>();
    private TaboolaAdapter adapter;

    /**
     * Holds the last load started, so onDetachedFromWindow can cancel it; it stays null until
     * updateForArticle first starts one.
     */
    private TaboolaLoadTask task;

    public TaboolaGridView(Context context) {
        super(context);
        for (int i = 0; i < 5; i++)
            ads.add(TaboolaAd.placeholder());
        setupAdapter();
    }

    public TaboolaGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 5; i++)
            ads.add(TaboolaAd.placeholder());
        setupAdapter();
    }

    public TaboolaGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        for (int i = 0; i < 5; i++)
            ads.add(TaboolaAd.placeholder());
        setupAdapter();
    }

    private void setupAdapter() {
        // The adapter also gets the taboola_number_of_ads integer resource, which is separate from
        // the list size.
        adapter = new TaboolaAdapter(getContext(), ads, getResources().getInteger(R.integer.taboola_number_of_ads));
        setAdapter(adapter);
    }

    public void updateForArticle(Article article) {
        if (article == null) {
            Log.d(TAG, "No article to update!");
            return;
        }
        // A placeholder at the head means nothing has loaded yet. An empty list, left by a load
        // that returned no ads, also triggers a fresh load. Otherwise the loaded ads are kept and
        // only their image views are reloaded.
        if (ads.isEmpty() || ads.get(0).isPlaceholder) {
            Bundle bundle = TaboolaParams.builder().articleId(String.valueOf(article.getArticleId()))
                    .url(article.getShortUrl())
                    .build();
            task = new TaboolaLoadTask(getContext(), bundle) {
                // Held weakly so that a load finishing after the grid is gone does not keep the
                // grid alive; in that case the result is dropped.
                private WeakReference<TaboolaGridView> gridRef = new WeakReference<TaboolaGridView>(TaboolaGridView.this);
                @Override
                protected void onPostExecute(Object object) {
                    //noinspection unchecked
                    deliverAds((List<TaboolaAd>) object);
                }

                protected void deliverAds(List<TaboolaAd> ads) {
                    super.onPostExecute(ads);
                    final TaboolaGridView grid = gridRef == null ? null : gridRef.get();
                    if (grid != null) {
                        grid.setTaboolaAds(ads);
                    }
                }
            };
            task.execute();
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof AsyncImageView) {
                    ((AsyncImageView)child).reload(false);
                }
            }
        }
    }

    public void setTaboolaAds(List<TaboolaAd> ads) {
        this.ads.clear();
        // A null result is treated as an empty list.
        if (ads != null) this.ads.addAll(ads);
        adapter.notifyDataSetChanged();
        ViewParent taboolaParent = getParent();
        if (taboolaParent != null) {
            // Example: an empty result gives GONE, so the parent and each of its children, this
            // grid included, are hidden; a later non-empty result makes them VISIBLE again.
            int visibility = this.ads.isEmpty() ? View.GONE : View.VISIBLE;
            if (taboolaParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) taboolaParent;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    parent.getChildAt(i).setVisibility(visibility);
                }
                parent.setVisibility(visibility);
            } else if (taboolaParent instanceof View) {
                View parent = (View) taboolaParent;
                parent.setVisibility(visibility);
            }
        }
    }

     @Override
     protected void onDetachedFromWindow() {
         super.onDetachedFromWindow();
         // Cancels the pending load through RecycleHelper when the grid leaves the window.
         RecycleHelper.cancel(task);
     }
 }
