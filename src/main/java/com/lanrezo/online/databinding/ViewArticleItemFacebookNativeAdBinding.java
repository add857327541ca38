/*
 * Binds the layout for a Facebook native ad item: a RelativeLayout root, which also serves as the
 * ad unit, around a title, body and social-context text, a call-to-action button, an ad choices
 * container, a header container and a MediaView. Both inflate overloads end in bind. bind casts
 * the root, then looks up the seven children by id in a fixed order and stops at the first one
 * missing with a NullPointerException that names its resource. A binding is constructed only once
 * every child is found, so all public fields are non-null for its lifetime.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.facebook.ads.MediaView;

/**
 * A view binding class for the layout: view_article_item_facebook_native_ad.xml This binding may be
 * used to inflate views of the corresponding layout file using {@link #inflate}.
 */
public final class ViewArticleItemFacebookNativeAdBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * The root view itself, not a child: bind assigns it from the root cast, so adUnit and
     * getRoot() are the same RelativeLayout.
     */
    @NonNull
    public final RelativeLayout adUnit;

    @NonNull
    public final TextView nativeAdBody;

    @NonNull
    public final Button nativeAdCallToAction;

    @NonNull
    public final FrameLayout nativeAdChoicesContainer;

    @NonNull
    public final LinearLayout nativeAdHeaderContainer;

    /**
     * A view type from the Facebook ads library, found by id the same way as the plain Android
     * views.
     */
    @NonNull
    public final MediaView nativeAdMedia;

    @NonNull
    public final TextView nativeAdSocialContext;

    @NonNull
    public final TextView nativeAdTitle;

    /**
     * Private; bind is the only caller and passes the root for both rootView and adUnit, with the
     * children in field order.
     */
    private ViewArticleItemFacebookNativeAdBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout adUnit, @NonNull TextView nativeAdBody,
            @NonNull Button nativeAdCallToAction, @NonNull FrameLayout nativeAdChoicesContainer,
            @NonNull LinearLayout nativeAdHeaderContainer, @NonNull MediaView nativeAdMedia,
            @NonNull TextView nativeAdSocialContext, @NonNull TextView nativeAdTitle) {
        this.rootView = rootView;
        this.adUnit = adUnit;
        this.nativeAdBody = nativeAdBody;
        this.nativeAdCallToAction = nativeAdCallToAction;
        this.nativeAdChoicesContainer = nativeAdChoicesContainer;
        this.nativeAdHeaderContainer = nativeAdHeaderContainer;
        this.nativeAdMedia = nativeAdMedia;
        this.nativeAdSocialContext = nativeAdSocialContext;
        this.nativeAdTitle = nativeAdTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewArticleItemFacebookNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, nothing is attached and the root's XML layout attributes are not
        // resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewArticleItemFacebookNativeAdBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps LayoutInflater returning the inflated root instead of the parent; parent
        // only supplies layout params here.
        View root = inflater.inflate(R.layout.view_article_item_facebook_native_ad, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewArticleItemFacebookNativeAdBinding bind(@NonNull View rootView) {
        // id always holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        missingId:
        {
            // The cast runs before any lookup, so a root that is not a RelativeLayout fails with a
            // ClassCastException before any missing child can be reported.
            RelativeLayout adUnit = (RelativeLayout) rootView;

            // Each typed assignment casts the found view, so a view with the right id but the
            // wrong class throws a ClassCastException, not the missing-view error.
            id = R.id.native_ad_body;
            // Lookup order decides which id gets reported. For example, if both the body and the
            // title are absent, the body check breaks first and its id is named.
            TextView nativeAdBody = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdBody == null) {
                break missingId;
            }

            id = R.id.native_ad_call_to_action;
            Button nativeAdCallToAction = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdCallToAction == null) {
                break missingId;
            }

            id = R.id.native_ad_choices_container;
            FrameLayout nativeAdChoicesContainer = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdChoicesContainer == null) {
                break missingId;
            }

            id = R.id.native_ad_header_container;
            LinearLayout nativeAdHeaderContainer = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdHeaderContainer == null) {
                break missingId;
            }

            id = R.id.native_ad_media;
            MediaView nativeAdMedia = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdMedia == null) {
                break missingId;
            }

            id = R.id.native_ad_social_context;
            TextView nativeAdSocialContext = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdSocialContext == null) {
                break missingId;
            }

            id = R.id.native_ad_title;
            TextView nativeAdTitle = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdTitle == null) {
                break missingId;
            }

            // The cast here applies to the same object already cast for adUnit, so it cannot fail
            // once that earlier cast has passed.
            return new ViewArticleItemFacebookNativeAdBinding((RelativeLayout) rootView, adUnit,
                    nativeAdBody, nativeAdCallToAction, nativeAdChoicesContainer,
                    nativeAdHeaderContainer, nativeAdMedia, nativeAdSocialContext, nativeAdTitle);
        }
        // Reached only through a break, with id holding the first id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
