/*
 * Binds layout_privacy_item_divider, whose root is a single ImageView. bind checks the root for
 * null and casts it, so divider and getRoot() refer to the same view and no child lookup is
 * needed.
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.cmplib.R;

public final class LayoutPrivacyItemDividerBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    @NonNull
    public final ImageView divider;

    private LayoutPrivacyItemDividerBinding(@NonNull ImageView rootView,
            @NonNull ImageView divider) {
        this.rootView = rootView;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPrivacyItemDividerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPrivacyItemDividerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the ImageView itself is returned. When attachToParent is true,
        // it is added afterwards and parent must not be null.
        View root = inflater.inflate(R.layout.layout_privacy_item_divider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPrivacyItemDividerBinding bind(@NonNull View rootView) {
        // A null root would pass the cast unchanged, so this check throws a named
        // NullPointerException first.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not an ImageView throws ClassCastException here, before any binding is
        // built.
        ImageView divider = (ImageView) rootView;

        return new LayoutPrivacyItemDividerBinding((ImageView) rootView, divider);
    }
}
