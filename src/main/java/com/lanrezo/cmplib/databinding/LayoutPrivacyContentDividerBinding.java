/*
 * Binds layout_privacy_content_divider: a LinearLayout root, exposed both through getRoot() and as
 * dividerContainer, holding one required TextView with the ID text. bind casts the root, looks up
 * text, and throws naming that ID if it is absent.
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.cmplib.R;

public final class LayoutPrivacyContentDividerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout dividerContainer;

    @NonNull
    public final TextView text;

    private LayoutPrivacyContentDividerBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout dividerContainer, @NonNull TextView text) {
        this.rootView = rootView;
        this.dividerContainer = dividerContainer;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPrivacyContentDividerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPrivacyContentDividerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, the inflater returns the layout root and not parent. A
        // true attachToParent then needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_privacy_content_divider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPrivacyContentDividerBinding bind(@NonNull View rootView) {
        // The cast comes before the lookup, so a root of the wrong type fails with
        // ClassCastException before text is searched for.
        LinearLayout dividerContainer = (LinearLayout) rootView;

        int id = R.id.text;
        TextView text = ViewBindings.findChildViewById(rootView, id);
        // With only one required child there is no labelled block. The missing case throws in
        // place, with a message built from the resource name of R.id.text.
        if (text == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new LayoutPrivacyContentDividerBinding((LinearLayout) rootView, dividerContainer,
                text);
    }
}
