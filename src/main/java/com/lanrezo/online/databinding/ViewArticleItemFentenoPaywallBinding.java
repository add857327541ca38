/*
 * Wraps the inflated paywall item layout in an object holding typed references to its container
 * frame, its gradient image and its root, so callers reach them without repeated lookups. Both
 * inflate overloads hand the inflated tree to bind, which can also be called directly on a tree
 * inflated elsewhere. bind checks the two required children in a fixed order and throws an
 * exception naming the first one that is absent.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.premium.ArticleItemFentenoPaywall;

/**
 * Binding for view_article_item_fenteno_paywall, whose root must be an
 * ArticleItemFentenoPaywall.
 */
public final class ViewArticleItemFentenoPaywallBinding implements ViewBinding {
    @NonNull
    private final ArticleItemFentenoPaywall rootView;

    @NonNull
    public final FrameLayout paywallContainer;

    @NonNull
    public final ImageView paywallGradient;

    /**
     * Holds the same object as rootView, so this field and getRoot return one instance.
     */
    @NonNull
    public final ArticleItemFentenoPaywall fentenoPaywall;

    private ViewArticleItemFentenoPaywallBinding(@NonNull ArticleItemFentenoPaywall rootView,
            @NonNull FrameLayout paywallContainer, @NonNull ImageView paywallGradient,
            @NonNull ArticleItemFentenoPaywall fentenoPaywall) {
        this.rootView = rootView;
        this.paywallContainer = paywallContainer;
        this.paywallGradient = paywallGradient;
        this.fentenoPaywall = fentenoPaywall;
    }

    @Override
    @NonNull
    public ArticleItemFentenoPaywall getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewArticleItemFentenoPaywallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToRoot false, so parent only supplies layout
     * params, and the view is attached afterwards by addView. When attachToParent is true, parent
     * must be non-null.
     */
    @NonNull
    public static ViewArticleItemFentenoPaywallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_article_item_fenteno_paywall, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewArticleItemFentenoPaywallBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up. When a lookup returns null, control leaves the labelled
        // block with id still naming that view. For example, a found container and an absent
        // gradient leave R.id.paywallGradient here for the message.
        int id;
        missingId: {
            id = R.id.paywallContainer;
            FrameLayout paywallContainer = ViewBindings.findChildViewById(rootView, id);
            if (paywallContainer != null) {
                id = R.id.paywallGradient;
                ImageView paywallGradient = ViewBindings.findChildViewById(rootView, id);
                if (paywallGradient != null) {
                    // The root is cast rather than looked up because findChildViewById searches
                    // only below rootView. A root of another type throws ClassCastException here,
                    // and only after both children were found.
                    ArticleItemFentenoPaywall fentenoPaywall = (ArticleItemFentenoPaywall) rootView;
                    return new ViewArticleItemFentenoPaywallBinding((ArticleItemFentenoPaywall) rootView, paywallContainer, paywallGradient, fentenoPaywall);
                }
            }
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
