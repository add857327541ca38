/*
 * Binds layout_privacy_content_title, a layout whose root is one TextView. bind rejects a null
 * root and casts it, so the text field and getRoot() return the same view and no children are
 * searched.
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

public final class LayoutPrivacyContentTitleBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text;

    private LayoutPrivacyContentTitleBinding(@NonNull TextView rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPrivacyContentTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPrivacyContentTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached even when a parent is given. When attachToParent is true,
        // the addView below attaches it and needs parent to be non-null.
        View root = inflater.inflate(R.layout.layout_privacy_content_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPrivacyContentTitleBinding bind(@NonNull View rootView) {
        // Casting null would succeed silently, so this guard throws before null could reach the
        // fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other view type throws ClassCastException here.
        TextView text = (TextView) rootView;

        return new LayoutPrivacyContentTitleBinding((TextView) rootView, text);
    }
}
