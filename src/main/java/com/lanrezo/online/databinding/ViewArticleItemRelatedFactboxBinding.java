/*
 * Binds the related factbox layout, whose root is a plain RelativeLayout, with six required
 * children: an image, its card, a title, an affiliate text and two play-icon images. Both inflate
 * overloads end in bind, which checks the children in that order. It throws a NullPointerException
 * naming the first one absent and builds the binding only when all six exist. getRoot returns the
 * root typed as RelativeLayout.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewArticleItemRelatedFactboxBinding implements ViewBinding {
    /**
     * A platform RelativeLayout rather than a custom view class, so the cast in bind accepts any
     * RelativeLayout root.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MolImageView articleImageView;

    @NonNull
    public final CardView articleImageViewCard;

    @NonNull
    public final TextView articleTitle;

    /**
     * Typed as TextView, so a Button in the layout also passes the cast, since Button extends
     * TextView.
     */
    @NonNull
    public final TextView btnAffiliate;

    @NonNull
    public final ImageView channelPlayIcon;

    /**
     * A second, separate play-icon image, so both icon IDs must be present for bind to succeed.
     */
    @NonNull
    public final ImageView channelPlayIconWhiteTriangle;

    private ViewArticleItemRelatedFactboxBinding(@NonNull RelativeLayout rootView,
            @NonNull MolImageView articleImageView, @NonNull CardView articleImageViewCard,
            @NonNull TextView articleTitle, @NonNull TextView btnAffiliate, @NonNull ImageView channelPlayIcon,
            @NonNull ImageView channelPlayIconWhiteTriangle) {
        this.rootView = rootView;
        this.articleImageView = articleImageView;
        this.articleImageViewCard = articleImageViewCard;
        this.articleTitle = articleTitle;
        this.btnAffiliate = btnAffiliate;
        this.channelPlayIcon = channelPlayIcon;
        this.channelPlayIconWhiteTriangle = channelPlayIconWhiteTriangle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewArticleItemRelatedFactboxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewArticleItemRelatedFactboxBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params during inflation, and attachToParent true needs it
        // non-null.
        View root = inflater.inflate(R.layout.view_article_item_related_factbox, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewArticleItemRelatedFactboxBinding bind(@NonNull View rootView) {
        // Keeps the ID of the lookup in progress. If the first four children are found and
        // channel_play_icon is not, the exception names channel_play_icon.
        int id;
        missingId: {
            id = R.id.article_image_view;
            MolImageView articleImageView = ViewBindings.findChildViewById(rootView, id);
            if (articleImageView != null) {
                // The card is checked after its image, so with both missing the message names
                // article_image_view.
                id = R.id.article_image_view_card;
                CardView articleImageViewCard = ViewBindings.findChildViewById(rootView, id);
                if (articleImageViewCard != null) {
                    id = R.id.article_title;
                    TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
                    if (articleTitle != null) {
                        id = R.id.btnAffiliate;
                        TextView btnAffiliate = ViewBindings.findChildViewById(rootView, id);
                        if (btnAffiliate != null) {
                            id = R.id.channel_play_icon;
                            ImageView channelPlayIcon = ViewBindings.findChildViewById(rootView, id);
                            if (channelPlayIcon != null) {
                                id = R.id.channel_play_icon_white_triangle;
                                // Like every typed lookup here, the assignment casts the generic
                                // result, so a view of another class under this ID throws
                                // ClassCastException.
                                ImageView channelPlayIconWhiteTriangle = ViewBindings.findChildViewById(rootView, id);
                                if (channelPlayIconWhiteTriangle != null) {
                                    // The root is cast only after all six children are found, so a
                                    // non-RelativeLayout root fails here with ClassCastException.
                                    return new ViewArticleItemRelatedFactboxBinding((RelativeLayout) rootView, articleImageView, articleImageViewCard, articleTitle, btnAffiliate, channelPlayIcon, channelPlayIconWhiteTriangle);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
