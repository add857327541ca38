/*
 * Binds the premium paywall item layout, exposing its eleven required child views alongside the
 * ArticleItemPremiumPaywall root. Callers reach it through either inflate overload, which both end
 * in bind, or by calling bind on an existing tree. bind walks the children in a fixed order and
 * stops at the first absent one. It builds the binding only when all are present, so every public
 * field is non-null once an instance exists.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.premium.ArticleItemPremiumPaywall;

public final class ViewArticleItemPremiumPaywallBinding implements ViewBinding {
    /**
     * The root stays private and is reachable only through getRoot, which returns it typed as
     * ArticleItemPremiumPaywall rather than as a plain View.
     */
    @NonNull
    private final ArticleItemPremiumPaywall rootView;

    @NonNull
    public final ConstraintLayout backgroundGradient;

    @NonNull
    public final RelativeLayout bannerContainer;

    @NonNull
    public final ImageView bannerImage;

    @NonNull
    public final FrameLayout btnSubscribe;

    @NonNull
    public final ImageView imMailPlus;

    @NonNull
    public final ImageView imTagLine;

    @NonNull
    public final LinearLayout llCheckmarks;

    @NonNull
    public final LinearLayout llRestore;

    @NonNull
    public final TextView tvAction;

    @NonNull
    public final TextView tvPricing;

    @NonNull
    public final TextView tvRestore;

    /**
     * Private, so instances come only from bind, which passes each argument only after finding it.
     */
    private ViewArticleItemPremiumPaywallBinding(@NonNull ArticleItemPremiumPaywall rootView,
            @NonNull ConstraintLayout backgroundGradient, @NonNull RelativeLayout bannerContainer,
            @NonNull ImageView bannerImage, @NonNull FrameLayout btnSubscribe, @NonNull ImageView imMailPlus,
            @NonNull ImageView imTagLine, @NonNull LinearLayout llCheckmarks, @NonNull LinearLayout llRestore,
            @NonNull TextView tvAction, @NonNull TextView tvPricing, @NonNull TextView tvRestore) {
        this.rootView = rootView;
        this.backgroundGradient = backgroundGradient;
        this.bannerContainer = bannerContainer;
        this.bannerImage = bannerImage;
        this.btnSubscribe = btnSubscribe;
        this.imMailPlus = imMailPlus;
        this.imTagLine = imTagLine;
        this.llCheckmarks = llCheckmarks;
        this.llRestore = llRestore;
        this.tvAction = tvAction;
        this.tvPricing = tvPricing;
        this.tvRestore = tvRestore;
    }

    @Override
    @NonNull
    public ArticleItemPremiumPaywall getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewArticleItemPremiumPaywallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used for layout params even when attachToParent is false, but when attachToParent
     * is true it must be non-null.
     */
    @NonNull
    public static ViewArticleItemPremiumPaywallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_article_item_premium_paywall, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewArticleItemPremiumPaywallBinding bind(@NonNull View rootView) {
        // Records the ID of the lookup in progress so the error path can name it. If the first ten
        // children are found and tvRestore is not, id ends as R.id.tvRestore.
        int id;
        missingId: {
            // The order of lookups decides which missing view is reported. With both banner_image
            // and tvPricing absent, the message names banner_image because it is checked first.
            // Two resource names here use underscores, unlike their camel-case field names.
            id = R.id.backgroundGradient;
            ConstraintLayout backgroundGradient = ViewBindings.findChildViewById(rootView, id);
            if (backgroundGradient != null) {
                id = R.id.banner_container;
                RelativeLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
                if (bannerContainer != null) {
                    id = R.id.banner_image;
                    ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
                    if (bannerImage != null) {
                        id = R.id.btnSubscribe;
                        // Each typed local casts the generic result of findChildViewById, so a
                        // view with this ID but of another class throws ClassCastException rather
                        // than the missing-view exception.
                        FrameLayout btnSubscribe = ViewBindings.findChildViewById(rootView, id);
                        if (btnSubscribe != null) {
                            id = R.id.imMailPlus;
                            ImageView imMailPlus = ViewBindings.findChildViewById(rootView, id);
                            if (imMailPlus != null) {
                                id = R.id.imTagLine;
                                ImageView imTagLine = ViewBindings.findChildViewById(rootView, id);
                                if (imTagLine != null) {
                                    id = R.id.llCheckmarks;
                                    LinearLayout llCheckmarks = ViewBindings.findChildViewById(rootView, id);
                                    if (llCheckmarks != null) {
                                        id = R.id.llRestore;
                                        LinearLayout llRestore = ViewBindings.findChildViewById(rootView, id);
                                        if (llRestore != null) {
                                            id = R.id.tvAction;
                                            TextView tvAction = ViewBindings.findChildViewById(rootView, id);
                                            if (tvAction != null) {
                                                id = R.id.tvPricing;
                                                TextView tvPricing = ViewBindings.findChildViewById(rootView, id);
                                                if (tvPricing != null) {
                                                    id = R.id.tvRestore;
                                                    TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
                                                    if (tvRestore != null) {
                                                        // The root cast happens only after all eleven
                                                        // lookups succeed, so a root of another type
                                                        // surfaces as ClassCastException here and not as a
                                                        // missing view.
                                                        return new ViewArticleItemPremiumPaywallBinding((ArticleItemPremiumPaywall) rootView, backgroundGradient, bannerContainer, bannerImage, btnSubscribe, imMailPlus, imTagLine, llCheckmarks, llRestore, tvAction, tvPricing, tvRestore);
                                                    } else break missingId;
                                                } else break missingId;
                                            } else break missingId;
                                        } else break missingId;
                                    } else break missingId;
                                } else break missingId;
                            } else break missingId;
                        } else break missingId;
                    } else break missingId;
                } else break missingId;
            }
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message.
        String missingIdName = rootView.getResources().getResourceName(id);
        // A missing required view is reported as NullPointerException, so callers that catch
        // failures must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
