/*
 * Wraps the item_special_purpose layout, whose ConstraintLayout root holds divider, purposesTitle,
 * purposesLegalDescriptionTextView, purposesDropDown and the purposeToggles row with the
 * purposeConsent and purposeLegInterest switches. Instances come from bind, either directly or
 * through the inflate methods. bind checks each required child in turn and throws naming the first
 * one that is absent. purposeLayerTwoFrame is not a separate child but the root itself.
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.cmplib.R;

public final class ItemSpecialPurposeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView divider;

    @NonNull
    public final SwitchCompat purposeConsent;

    /**
     * This is the same object as the private rootView, because bind assigns both from the one root
     * view.
     */
    @NonNull
    public final ConstraintLayout purposeLayerTwoFrame;

    @NonNull
    public final SwitchCompat purposeLegInterest;

    @NonNull
    public final LinearLayout purposeToggles;

    @NonNull
    public final ImageButton purposesDropDown;

    @NonNull
    public final TextView purposesLegalDescriptionTextView;

    @NonNull
    public final TextView purposesTitle;

    /**
     * Reachable only from bind, after every view argument has been found non-null.
     */
    private ItemSpecialPurposeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView divider, @NonNull SwitchCompat purposeConsent,
            @NonNull ConstraintLayout purposeLayerTwoFrame,
            @NonNull SwitchCompat purposeLegInterest, @NonNull LinearLayout purposeToggles,
            @NonNull ImageButton purposesDropDown, @NonNull TextView purposesLegalDescriptionTextView,
            @NonNull TextView purposesTitle) {
        this.rootView = rootView;
        this.divider = divider;
        this.purposeConsent = purposeConsent;
        this.purposeLayerTwoFrame = purposeLayerTwoFrame;
        this.purposeLegInterest = purposeLegInterest;
        this.purposeToggles = purposeToggles;
        this.purposesDropDown = purposesDropDown;
        this.purposesLegalDescriptionTextView = purposesLegalDescriptionTextView;
        this.purposesTitle = purposesTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSpecialPurposeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no container layout params and stays detached until
        // the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSpecialPurposeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for that
        // parent. Attachment is left to the explicit step below.
        View root = inflater.inflate(R.layout.item_special_purpose, parent, false);
        // If attachToParent is true while parent is null, the call fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSpecialPurposeBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block ends at the first null lookup. At that point id still holds that
        // lookup's ID for the error message.
        missingId: {
            id = R.id.divider;
            ImageView divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.purposeConsent;
            SwitchCompat purposeConsent = ViewBindings.findChildViewById(rootView, id);
            if (purposeConsent == null) {
                break missingId;
            }

            // This cast sits between the purposeConsent and purposeLegInterest lookups. A root
            // that is not a ConstraintLayout raises ClassCastException only once divider and
            // purposeConsent have been found.
            ConstraintLayout purposeLayerTwoFrame = (ConstraintLayout) rootView;

            id = R.id.purposeLegInterest;
            SwitchCompat purposeLegInterest = ViewBindings.findChildViewById(rootView, id);
            if (purposeLegInterest == null) {
                break missingId;
            }

            id = R.id.purposeToggles;
            LinearLayout purposeToggles = ViewBindings.findChildViewById(rootView, id);
            if (purposeToggles == null) {
                break missingId;
            }

            id = R.id.purposesDropDown;
            ImageButton purposesDropDown = ViewBindings.findChildViewById(rootView, id);
            if (purposesDropDown == null) {
                break missingId;
            }

            id = R.id.purposesLegalDescriptionTextView;
            TextView purposesLegalDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (purposesLegalDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.purposesTitle;
            TextView purposesTitle = ViewBindings.findChildViewById(rootView, id);
            if (purposesTitle == null) {
                break missingId;
            }

            // The root is passed twice, once as the private root and once as purposeLayerTwoFrame.
            return new ItemSpecialPurposeBinding((ConstraintLayout) rootView, divider,
                    purposeConsent, purposeLayerTwoFrame, purposeLegInterest, purposeToggles,
                    purposesDropDown, purposesLegalDescriptionTextView, purposesTitle);
        }
        // Example: if divider and purposeConsent exist but purposeLegInterest does not, id is
        // R.id.purposeLegInterest and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
