/*
 * Binds layout_privacy_content_consent_button, whose entire content is one Button. No child
 * lookups are needed: bind checks the root for null and casts it, so button and getRoot() are the
 * same view.
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.cmplib.R;

public final class LayoutPrivacyContentConsentButtonBinding implements ViewBinding {
    @NonNull
    private final Button rootView;

    @NonNull
    public final Button button;

    private LayoutPrivacyContentConsentButtonBinding(@NonNull Button rootView,
            @NonNull Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPrivacyContentConsentButtonBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPrivacyContentConsentButtonBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the returned view is the Button itself rather than parent. If
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.layout_privacy_content_consent_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPrivacyContentConsentButtonBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not enforced at run time. This explicit check gives a null
        // argument a named exception before it could pass through the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a Button fails here with ClassCastException.
        Button button = (Button) rootView;

        return new LayoutPrivacyContentConsentButtonBinding((Button) rootView, button);
    }
}
