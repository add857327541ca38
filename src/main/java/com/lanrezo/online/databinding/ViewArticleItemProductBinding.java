/*
 * Binds the product item layout: an ArticleItemProductView root with a shop button, a caption, an
 * image, and two ArticleItemParagraphView children for price and text. Both inflate overloads end
 * in bind, which looks up the children in a fixed order and throws naming the first absent one.
 * The root cast, also exposed as imageContainer, sits in the middle of that chain instead of at
 * its end.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.views.ArticleItemParagraphView;
import com.lanrezo.online.presentation.article.views.ArticleItemProductView;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewArticleItemProductBinding implements ViewBinding {
    @NonNull
    private final ArticleItemProductView rootView;

    @NonNull
    public final Button btnShop;

    @NonNull
    public final TextView caption;

    /**
     * Holds the same object as rootView. getRoot and this field return one instance.
     */
    @NonNull
    public final ArticleItemProductView imageContainer;

    @NonNull
    public final MolImageView molImageView;

    /**
     * price and text share the type ArticleItemParagraphView and differ only by ID, so swapping
     * R.id.price and R.id.text in bind would still compile.
     */
    @NonNull
    public final ArticleItemParagraphView price;

    @NonNull
    public final ArticleItemParagraphView text;

    private ViewArticleItemProductBinding(@NonNull ArticleItemProductView rootView, @NonNull Button btnShop,
            @NonNull TextView caption, @NonNull ArticleItemProductView imageContainer,
            @NonNull MolImageView molImageView, @NonNull ArticleItemParagraphView price,
            @NonNull ArticleItemParagraphView text) {
        this.rootView = rootView;
        this.btnShop = btnShop;
        this.caption = caption;
        this.imageContainer = imageContainer;
        this.molImageView = molImageView;
        this.price = price;
        this.text = text;
    }

    @Override
    @NonNull
    public ArticleItemProductView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewArticleItemProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewArticleItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so parent only provides layout params. attachToParent true requires
        // a non-null parent.
        View root = inflater.inflate(R.layout.view_article_item_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewArticleItemProductBinding bind(@NonNull View rootView) {
        // Records the lookup in progress. For example, if btn_shop and caption are found but
        // molImageView is not, the message names molImageView.
        int id;
        missingId: {
            id = R.id.btn_shop;
            Button btnShop = ViewBindings.findChildViewById(rootView, id);
            if (btnShop != null) {
                id = R.id.caption;
                TextView caption = ViewBindings.findChildViewById(rootView, id);
                if (caption != null) {
                    // This cast runs after caption is found but before molImageView is looked up.
                    // A root of the wrong class therefore throws ClassCastException here, even
                    // when later children are also missing.
                    ArticleItemProductView imageContainer = (ArticleItemProductView) rootView;
                    id = R.id.molImageView;
                    MolImageView molImageView = ViewBindings.findChildViewById(rootView, id);
                    if (molImageView != null) {
                        id = R.id.price;
                        ArticleItemParagraphView price = ViewBindings.findChildViewById(rootView, id);
                        if (price != null) {
                            id = R.id.text;
                            // R.id.text is the app's own ID, unlike the platform
                            // android.R.id.text1 used by the quote binding.
                            ArticleItemParagraphView text = ViewBindings.findChildViewById(rootView, id);
                            if (text != null) {
                                // The root is passed twice, as rootView and as imageContainer, so
                                // both hold the same object.
                                return new ViewArticleItemProductBinding((ArticleItemProductView) rootView, btnShop, caption, imageContainer, molImageView, price, text);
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
