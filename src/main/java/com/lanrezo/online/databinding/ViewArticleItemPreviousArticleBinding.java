/*
 * Binds the previous-article item layout: an ArticleItemPreviousArticleInChannelView root with a
 * description text, an image and a title. Both inflate overloads end in bind, which finds the
 * three children in that order. It throws on the first missing one, then casts the root and
 * exposes it twice, privately as rootView and publicly as fragmentAnchor.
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
import com.lanrezo.online.presentation.article.views.ArticleItemPreviousArticleInChannelView;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewArticleItemPreviousArticleBinding implements ViewBinding {
    @NonNull
    private final ArticleItemPreviousArticleInChannelView rootView;

    @NonNull
    public final TextView articleDesc;

    @NonNull
    public final MolImageView articleImageView;

    @NonNull
    public final TextView articleTitle;

    /**
     * Holds the same object as rootView and getRoot, taken by casting the root because
     * findChildViewById never returns the root itself.
     */
    @NonNull
    public final ArticleItemPreviousArticleInChannelView fragmentAnchor;

    private ViewArticleItemPreviousArticleBinding(@NonNull ArticleItemPreviousArticleInChannelView rootView,
            @NonNull TextView articleDesc, @NonNull MolImageView articleImageView, @NonNull TextView articleTitle,
            @NonNull ArticleItemPreviousArticleInChannelView fragmentAnchor) {
        this.rootView = rootView;
        this.articleDesc = articleDesc;
        this.articleImageView = articleImageView;
        this.articleTitle = articleTitle;
        this.fragmentAnchor = fragmentAnchor;
    }

    @Override
    @NonNull
    public ArticleItemPreviousArticleInChannelView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewArticleItemPreviousArticleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewArticleItemPreviousArticleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only lends layout params here, and attachToParent true needs a non-null parent
        // for the addView call below.
        View root = inflater.inflate(R.layout.view_article_item_previous_article, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewArticleItemPreviousArticleBinding bind(@NonNull View rootView) {
        // Tracks the current lookup. If article_desc is found but article_image_view is not, id
        // keeps R.id.article_image_view and the exception message names it.
        int id;
        missingId: {
            id = R.id.article_desc;
            TextView articleDesc = ViewBindings.findChildViewById(rootView, id);
            if (articleDesc != null) {
                id = R.id.article_image_view;
                // The generic result is cast to MolImageView on assignment, so a plain view with
                // this ID throws ClassCastException instead of being reported as missing.
                MolImageView articleImageView = ViewBindings.findChildViewById(rootView, id);
                if (articleImageView != null) {
                    id = R.id.article_title;
                    TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
                    if (articleTitle != null) {
                        // Cast only after all three children are found, so a root of the wrong
                        // class fails here with ClassCastException.
                        ArticleItemPreviousArticleInChannelView fragmentAnchor = (ArticleItemPreviousArticleInChannelView) rootView;
                        return new ViewArticleItemPreviousArticleBinding((ArticleItemPreviousArticleInChannelView) rootView, articleDesc, articleImageView, articleTitle, fragmentAnchor);
                    }
                }
            }
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
