/*
 * Binds the view_article_item_fashion layout, whose root is an ArticleItemFashionView. Its
 * children include buy and read-more controls, product image, title, description and price texts,
 * a disclaimer, left and right arrow images, a logo, and a pager with a dot indicator. Both
 * inflate overloads produce the view tree and pass its root to bind. bind looks up seventeen
 * children by id in a fixed order, and the first one absent ends the lookups with a
 * NullPointerException naming its id. Only when all are found does it cast the root and build the
 * binding, so each field is non-null.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.views.ArticleItemFashionView;
import com.lanrezo.online.presentation.article.views.fashion.NoTouchDispatchViewPager;
import com.lanrezo.online.presentation.widget.DotPageIndicator;
import com.lanrezo.online.presentation.widget.MolImageView;

/**
 * A view binding class for the layout: view_article_item_fashion.xml
 * This binding may be used to inflate views of the corresponding layout file using
 * {@link #inflate}.
 */
public final class ViewArticleItemFashionBinding implements ViewBinding {

    /**
     * Typed as the custom root class, so callers get an ArticleItemFashionView from getRoot()
     * without casting.
     */
    @NonNull
    private final ArticleItemFashionView rootView;

    @NonNull
    public final Button btnBuy;

    /**
     * A LinearLayout, not a Button, so anything set on it acts on the whole container.
     */
    @NonNull
    public final LinearLayout btnReadMore;

    @NonNull
    public final TextView disclaimer;

    @NonNull
    public final DotPageIndicator dotIndicator;

    @NonNull
    public final LinearLayout expand;

    @NonNull
    public final NoTouchDispatchViewPager fashionRelatedPager;

    @NonNull
    public final ImageView imArrowLeft;

    @NonNull
    public final ImageView imArrowRight;

    @NonNull
    public final ImageView imFashionLogo;

    @NonNull
    public final MolImageView imProduct;

    @NonNull
    public final TextView productDescription;

    @NonNull
    public final TextView productTitle;

    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView text2;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvRelatedTitle;

    /**
     * Private; bind passes its arguments in this exact order. Fourteen of the seventeen child
     * parameters are TextView, ImageView or LinearLayout, which share types with their neighbours,
     * so swapping two of those would still compile but would bind the wrong views.
     */
    private ViewArticleItemFashionBinding(@NonNull ArticleItemFashionView rootView,
            @NonNull Button btnBuy, @NonNull LinearLayout btnReadMore, @NonNull TextView disclaimer,
            @NonNull DotPageIndicator dotIndicator, @NonNull LinearLayout expand,
            @NonNull NoTouchDispatchViewPager fashionRelatedPager, @NonNull ImageView imArrowLeft,
            @NonNull ImageView imArrowRight, @NonNull ImageView imFashionLogo,
            @NonNull MolImageView imProduct, @NonNull TextView productDescription,
            @NonNull TextView productTitle, @NonNull TextView text1, @NonNull TextView text2,
            @NonNull TextView title, @NonNull TextView tvPrice, @NonNull TextView tvRelatedTitle) {
        this.rootView = rootView;
        this.btnBuy = btnBuy;
        this.btnReadMore = btnReadMore;
        this.disclaimer = disclaimer;
        this.dotIndicator = dotIndicator;
        this.expand = expand;
        this.fashionRelatedPager = fashionRelatedPager;
        this.imArrowLeft = imArrowLeft;
        this.imArrowRight = imArrowRight;
        this.imFashionLogo = imFashionLogo;
        this.imProduct = imProduct;
        this.productDescription = productDescription;
        this.productTitle = productTitle;
        this.text1 = text1;
        this.text2 = text2;
        this.title = title;
        this.tvPrice = tvPrice;
        this.tvRelatedTitle = tvRelatedTitle;
    }

    @Override
    @NonNull
    public ArticleItemFashionView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewArticleItemFashionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, nothing is attached and the root's XML layout attributes are not applied
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewArticleItemFashionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes LayoutInflater return the ArticleItemFashionView root itself, which bind
        // casts; with attach set to true it would return the parent.
        View root = inflater.inflate(R.layout.view_article_item_fashion, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewArticleItemFashionBinding bind(@NonNull View rootView) {
        // id always holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        missingId: {
            // The checks run top to bottom, so the earliest missing id is the one reported. For
            // example, if btn_buy and tv_price are both absent, the message names btn_buy.
            id = R.id.btn_buy;
            // Each typed assignment casts the view found, so a view with the right id but the
            // wrong class throws a ClassCastException rather than the missing-view error.
            Button btnBuy = ViewBindings.findChildViewById(rootView, id);
            if (btnBuy == null) {
                break missingId;
            }

            id = R.id.btn_read_more;
            LinearLayout btnReadMore = ViewBindings.findChildViewById(rootView, id);
            if (btnReadMore == null) {
                break missingId;
            }

            id = R.id.disclaimer;
            TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
            if (disclaimer == null) {
                break missingId;
            }

            id = R.id.dot_indicator;
            DotPageIndicator dotIndicator = ViewBindings.findChildViewById(rootView, id);
            if (dotIndicator == null) {
                break missingId;
            }

            id = R.id.expand;
            LinearLayout expand = ViewBindings.findChildViewById(rootView, id);
            if (expand == null) {
                break missingId;
            }

            id = R.id.fashion_related_pager;
            // The layout must declare the NoTouchDispatchViewPager class under this id; a plain
            // pager there passes the null check but fails the cast implied by this assignment.
            NoTouchDispatchViewPager fashionRelatedPager = ViewBindings.findChildViewById(rootView, id);
            if (fashionRelatedPager == null) {
                break missingId;
            }

            id = R.id.im_arrow_left;
            ImageView imArrowLeft = ViewBindings.findChildViewById(rootView, id);
            if (imArrowLeft == null) {
                break missingId;
            }

            id = R.id.im_arrow_right;
            ImageView imArrowRight = ViewBindings.findChildViewById(rootView, id);
            if (imArrowRight == null) {
                break missingId;
            }

            id = R.id.im_fashion_logo;
            ImageView imFashionLogo = ViewBindings.findChildViewById(rootView, id);
            if (imFashionLogo == null) {
                break missingId;
            }

            id = R.id.im_product;
            // The MolImageView class must be used in the layout for this id, for the same reason
            // as the pager above.
            MolImageView imProduct = ViewBindings.findChildViewById(rootView, id);
            if (imProduct == null) {
                break missingId;
            }

            id = R.id.product_description;
            TextView productDescription = ViewBindings.findChildViewById(rootView, id);
            if (productDescription == null) {
                break missingId;
            }

            id = R.id.product_title;
            TextView productTitle = ViewBindings.findChildViewById(rootView, id);
            if (productTitle == null) {
                break missingId;
            }

            id = R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = R.id.text2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_related_title;
            TextView tvRelatedTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRelatedTitle == null) {
                break missingId;
            }

            // The root is cast only after all seventeen lookups succeed, so a root of another
            // class throws a ClassCastException only when every child exists.
            return new ViewArticleItemFashionBinding((ArticleItemFashionView) rootView, btnBuy,
                    btnReadMore, disclaimer, dotIndicator, expand, fashionRelatedPager,
                    imArrowLeft, imArrowRight, imFashionLogo, imProduct, productDescription,
                    productTitle, text1, text2, title, tvPrice, tvRelatedTitle);
        }
        // Reached only through a break, with id holding the first id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
