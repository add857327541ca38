/*
 * Binds the thank_you_banner layout, a LinearLayout root that is itself the banner and holds one
 * message text view. inflate produces the view and passes it to bind. bind casts the root, looks
 * up the message by id, and either returns a binding or throws a NullPointerException naming the
 * missing id.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

/**
 * A view binding class for the layout: thank_you_banner.xml
 * This binding may be used to inflate views of the corresponding layout file using
 * {@link #inflate}.
 */
public final class ThankYouBannerBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * The root view itself, so this field and getRoot() return the same LinearLayout.
     */
    @NonNull
    public final LinearLayout thankYouBanner;

    @NonNull
    public final TextView thankYouBannerMessage;

    private ThankYouBannerBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout thankYouBanner, @NonNull TextView thankYouBannerMessage) {
        this.rootView = rootView;
        this.thankYouBanner = thankYouBanner;
        this.thankYouBannerMessage = thankYouBannerMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThankYouBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ThankYouBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false makes LayoutInflater return the new root; attaching,
        // if asked for, is done by addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.thank_you_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThankYouBannerBinding bind(@NonNull View rootView) {
        // id always holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        missingId: {
            // The cast runs before the message lookup, so a root of the wrong type fails with a
            // ClassCastException even when the message view is also missing.
            LinearLayout thankYouBanner = (LinearLayout) rootView;

            id = R.id.thank_you_banner_message;
            TextView thankYouBannerMessage = ViewBindings.findChildViewById(rootView, id);
            if (thankYouBannerMessage == null) {
                break missingId;
            }

            return new ThankYouBannerBinding((LinearLayout) rootView, thankYouBanner,
                    thankYouBannerMessage);
        }
        // thank_you_banner_message is the only id assigned before a break, so it is always the
        // name reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
