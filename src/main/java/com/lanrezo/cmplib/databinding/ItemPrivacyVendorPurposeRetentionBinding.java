/*
 * Gives typed access to the two text views of the item_privacy_vendor_purpose_retention layout,
 * whose root is a LinearLayout. inflate builds the tree and hands it to bind. bind looks up
 * tvRetention and then tvTitle, and throws naming the first one that is absent. A returned binding
 * has both fields set.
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

public final class ItemPrivacyVendorPurposeRetentionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvRetention;

    @NonNull
    public final TextView tvTitle;

    private ItemPrivacyVendorPurposeRetentionBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvRetention, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvRetention = tvRetention;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPrivacyVendorPurposeRetentionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPrivacyVendorPurposeRetentionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so bind receives the layout's own root and not parent. With
        // attachToParent true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.item_privacy_vendor_purpose_retention, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPrivacyVendorPurposeRetentionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // tvRetention is checked before tvTitle, so if both are missing the message names
            // tvRetention.
            id = R.id.tvRetention;
            TextView tvRetention = ViewBindings.findChildViewById(rootView, id);
            if (tvRetention == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root cast runs last. A root that is not a LinearLayout is detected only after
            // both children have been found.
            return new ItemPrivacyVendorPurposeRetentionBinding((LinearLayout) rootView,
                    tvRetention, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
