/*
 * Binds layout_privacy_content_paragraph, a layout made of a single TextView. bind checks that the
 * root is non-null and casts it, so text and getRoot() refer to the same view and no child lookup
 * is done.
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

public final class LayoutPrivacyContentParagraphBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text;

    private LayoutPrivacyContentParagraphBinding(@NonNull TextView rootView,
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
    public static LayoutPrivacyContentParagraphBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPrivacyContentParagraphBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, the returned root is the TextView. If attachToParent is
        // true, parent must not be null.
        View root = inflater.inflate(R.layout.layout_privacy_content_paragraph, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPrivacyContentParagraphBinding bind(@NonNull View rootView) {
        // The annotation does not stop a null at run time. This check throws with the message
        // rootView before a null could pass through the cast into the fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView fails here with ClassCastException.
        TextView text = (TextView) rootView;

        return new LayoutPrivacyContentParagraphBinding((TextView) rootView, text);
    }
}
