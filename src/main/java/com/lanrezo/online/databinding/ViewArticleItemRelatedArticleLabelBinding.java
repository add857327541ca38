/*
 * Binds the view_article_item_related_article_label layout, whose root is an
 * ArticleItemRelatedArticleLabelView holding a single source-title TextView. inflate creates the
 * tree and passes the root to bind. bind looks up that one child, then either builds the binding
 * or throws a NullPointerException naming its id.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.views.ArticleItemRelatedArticleLabelView;

/**
 * A view binding class for the layout: view_article_item_related_article_label.xml
 * This binding may be used to inflate views of the corresponding layout file using
 * {@link #inflate}.
 */
public final class ViewArticleItemRelatedArticleLabelBinding implements ViewBinding {

    /**
     * Kept as the custom root class, so getRoot() returns an ArticleItemRelatedArticleLabelView
     * without a cast at the call site.
     */
    @NonNull
    private final ArticleItemRelatedArticleLabelView rootView;

    @NonNull
    public final TextView sourceTitleTextview;

    /**
     * Private; instances exist only after bind has found the source-title view.
     */
    private ViewArticleItemRelatedArticleLabelBinding(
            @NonNull ArticleItemRelatedArticleLabelView rootView,
            @NonNull TextView sourceTitleTextview) {
        this.rootView = rootView;
        this.sourceTitleTextview = sourceTitleTextview;
    }

    @Override
    @NonNull
    public ArticleItemRelatedArticleLabelView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewArticleItemRelatedArticleLabelBinding inflate(
            @NonNull LayoutInflater inflater) {
        // No parent, so the root is neither attached nor given layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewArticleItemRelatedArticleLabelBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes LayoutInflater return the label view itself rather than the parent; parent
        // only supplies layout params.
        View root = inflater.inflate(R.layout.view_article_item_related_article_label, parent,
                false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewArticleItemRelatedArticleLabelBinding bind(@NonNull View rootView) {
        // id always holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.source_title_textview;
            // A view with this id that is not a TextView fails the cast implied by this assignment
            // with a ClassCastException, not the missing-view error.
            TextView sourceTitleTextview = ViewBindings.findChildViewById(rootView, id);
            if (sourceTitleTextview == null) {
                break missingId;
            }

            // The root cast happens after the lookup, so a missing child is reported before a root
            // of the wrong class.
            return new ViewArticleItemRelatedArticleLabelBinding(
                    (ArticleItemRelatedArticleLabelView) rootView, sourceTitleTextview);
        }
        // source_title_textview is the only id ever assigned, so it is always the one reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
