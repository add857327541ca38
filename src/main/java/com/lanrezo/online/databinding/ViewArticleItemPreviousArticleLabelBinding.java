/*
 * Binds the previous-article label layout: an ArticleItemPreviousArticleInChannelLabelView root
 * with an image view and a source title text. bind looks up the image and then the title, and
 * throws naming the first one missing. Unlike the item bindings beside it, this one exposes the
 * root only through getRoot, with no extra public field.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.views.ArticleItemPreviousArticleInChannelLabelView;

public final class ViewArticleItemPreviousArticleLabelBinding implements ViewBinding {
    @NonNull
    private final ArticleItemPreviousArticleInChannelLabelView rootView;

    /**
     * Typed as a plain ImageView, while ViewArticleItemPreviousArticleBinding reads the same
     * R.id.article_image_view as a MolImageView. Each binding casts to its own field type.
     */
    @NonNull
    public final ImageView articleImageView;

    @NonNull
    public final TextView sourceTitleTextview;

    private ViewArticleItemPreviousArticleLabelBinding(@NonNull ArticleItemPreviousArticleInChannelLabelView rootView,
            @NonNull ImageView articleImageView, @NonNull TextView sourceTitleTextview) {
        this.rootView = rootView;
        this.articleImageView = articleImageView;
        this.sourceTitleTextview = sourceTitleTextview;
    }

    @Override
    @NonNull
    public ArticleItemPreviousArticleInChannelLabelView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewArticleItemPreviousArticleLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewArticleItemPreviousArticleLabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_article_item_previous_article_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewArticleItemPreviousArticleLabelBinding bind(@NonNull View rootView) {
        // id2 keeps the ID of the lookup in progress, so the throw below names the view that was
        // missing.
        int id2;
        missingId: {
            id2 = R.id.article_image_view;
            ImageView articleImageView = ViewBindings.findChildViewById(rootView, id2);
            // A null image skips the inner branch and falls out of the labelled block with id2
            // still at article_image_view. The explicit break on the title branch reaches the same
            // throw.
            if (articleImageView != null) {
                id2 = R.id.source_title_textview;
                TextView sourceTitleTextview = ViewBindings.findChildViewById(rootView, id2);
                if (sourceTitleTextview != null) {
                    // The root is cast last, after both children are found. A root of any other
                    // class throws ClassCastException here.
                    return new ViewArticleItemPreviousArticleLabelBinding((ArticleItemPreviousArticleInChannelLabelView) rootView, articleImageView, sourceTitleTextview);
                } else break missingId;
            }
        }
        String missingIdName = rootView.getResources().getResourceName(id2);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
