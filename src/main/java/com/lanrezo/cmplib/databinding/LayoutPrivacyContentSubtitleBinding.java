/*
 * Binds layout_privacy_content_subtitle, whose root is itself the only view, a TextView. bind
 * needs no ID lookup: after a null check it casts the root and stores it both as text and as the
 * root returned by getRoot().
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.cmplib.R;

public final class LayoutPrivacyContentSubtitleBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text;

    private LayoutPrivacyContentSubtitleBinding(@NonNull TextView rootView,
            @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPrivacyContentSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPrivacyContentSubtitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here, since attachToRoot is false. A true
        // attachToParent adds the view afterwards and requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_privacy_content_subtitle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPrivacyContentSubtitleBinding bind(@NonNull View rootView) {
        // Explicit null guard, needed because casting null would succeed and leave both fields
        // null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast is the only structural check, so a layout whose root is not a TextView throws
        // ClassCastException here.
        TextView text = (TextView) rootView;

        return new LayoutPrivacyContentSubtitleBinding((TextView) rootView, text);
    }
}
