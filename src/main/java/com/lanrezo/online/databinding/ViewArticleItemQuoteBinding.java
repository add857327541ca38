/*
 * Binds the quote item layout: an ArticleItemQuoteView root with an attribution text and a main
 * text. bind finds the attribution first, then the main text under the platform ID
 * android.R.id.text1, and throws naming the first absent view. It casts the root only once both
 * are found.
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
import com.lanrezo.online.presentation.article.views.ArticleItemQuoteView;

public final class ViewArticleItemQuoteBinding implements ViewBinding {
    @NonNull
    private final ArticleItemQuoteView rootView;

    @NonNull
    public final TextView attribution;

    /**
     * Named after the platform ID it is looked up by, android.R.id.text1, rather than an
     * app-defined ID.
     */
    @NonNull
    public final TextView text1;

    private ViewArticleItemQuoteBinding(@NonNull ArticleItemQuoteView rootView, @NonNull TextView attribution,
            @NonNull TextView text1) {
        this.rootView = rootView;
        this.attribution = attribution;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public ArticleItemQuoteView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewArticleItemQuoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewArticleItemQuoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_article_item_quote, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewArticleItemQuoteBinding bind(@NonNull View rootView) {
        // Tracks the current lookup. With attribution missing, the error names attribution, and
        // the text1 lookup never runs.
        int id;
        missingId: {
            id = R.id.attribution;
            TextView attribution = ViewBindings.findChildViewById(rootView, id);
            if (attribution != null) {
                // A platform ID, so if this view is missing, getResourceName reports it as
                // android:id/text1.
                id = android.R.id.text1;
                TextView text = ViewBindings.findChildViewById(rootView, id);
                if (text != null) {
                    // Root cast comes last. A root of another class throws ClassCastException only
                    // after both children were found.
                    return new ViewArticleItemQuoteBinding((ArticleItemQuoteView) rootView, attribution, text);
                }
            }
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
