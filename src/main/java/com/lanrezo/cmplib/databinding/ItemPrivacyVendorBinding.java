/*
 * Holds typed references to the views of the item_privacy_vendor layout so that callers can reach
 * them without repeated lookups. Callers get an instance in one of two ways: from an inflate
 * method, which builds the view tree and passes it to bind, or by calling bind directly on a tree
 * that is already inflated. bind resolves each required child by ID in a fixed order. It either
 * returns a binding with every field set or throws, so a returned instance never holds a null
 * field.
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.cmplib.R;

public final class ItemPrivacyVendorBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind fills both this field and constraintLayout from the one root view,
     * so the two are the same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton btnArrow;

    /**
     * This field is not looked up by ID. It is the root view cast to ConstraintLayout, so it
     * always equals getRoot().
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ConstraintLayout declaredCookies;

    @NonNull
    public final ImageButton declaredCookiesArrow;

    @NonNull
    public final FrameLayout declaredCookiesFrame;

    @NonNull
    public final TextView declaredCookiesTitle;

    @NonNull
    public final TextView info;

    @NonNull
    public final LinearLayout llToggles;

    @NonNull
    public final LinearLayout purposesRetention;

    @NonNull
    public final TextView purposesTextView;

    @NonNull
    public final SwitchCompat toggleConsent;

    @NonNull
    public final SwitchCompat toggleLegInterest;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final RelativeLayout vgPurposes;

    /**
     * The constructor is private so that instances come only from bind, which has already checked
     * that each argument was found.
     */
    private ItemPrivacyVendorBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton btnArrow, @NonNull ConstraintLayout constraintLayout,
            @NonNull ConstraintLayout declaredCookies, @NonNull ImageButton declaredCookiesArrow,
            @NonNull FrameLayout declaredCookiesFrame, @NonNull TextView declaredCookiesTitle,
            @NonNull TextView info, @NonNull LinearLayout llToggles,
            @NonNull LinearLayout purposesRetention, @NonNull TextView purposesTextView,
            @NonNull SwitchCompat toggleConsent, @NonNull SwitchCompat toggleLegInterest,
            @NonNull TextView tvTitle, @NonNull RelativeLayout vgPurposes) {
        this.rootView = rootView;
        this.btnArrow = btnArrow;
        this.constraintLayout = constraintLayout;
        this.declaredCookies = declaredCookies;
        this.declaredCookiesArrow = declaredCookiesArrow;
        this.declaredCookiesFrame = declaredCookiesFrame;
        this.declaredCookiesTitle = declaredCookiesTitle;
        this.info = info;
        this.llToggles = llToggles;
        this.purposesRetention = purposesRetention;
        this.purposesTextView = purposesTextView;
        this.toggleConsent = toggleConsent;
        this.toggleLegInterest = toggleLegInterest;
        this.tvTitle = tvTitle;
        this.vgPurposes = vgPurposes;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPrivacyVendorBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a container and is not
        // attached. The caller must add getRoot() to a view tree itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPrivacyVendorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so that the inflater can build layout params suited to it.
        // attachToRoot is false, so the returned view is the layout's own root, and attaching is
        // left to the explicit addView below.
        View root = inflater.inflate(R.layout.item_privacy_vendor, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach. A missing child is therefore reported only after the root
        // has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static ItemPrivacyVendorBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress, so the code after the block knows
        // which view was missing.
        int id;
        // Each lookup leaves this labelled block on the first null and skips all later lookups.
        // Only a complete set of views reaches the return inside the block.
        missingId: {
            id = R.id.btnArrow;
            // findChildViewById searches beneath rootView and casts the match to the declared
            // type. A view with the right ID but a different class fails with ClassCastException
            // instead of taking the missing-ID path.
            ImageButton btnArrow = ViewBindings.findChildViewById(rootView, id);
            if (btnArrow == null) {
                break missingId;
            }

            // This cast runs after btnArrow has been found. A root that is not a ConstraintLayout
            // fails here with ClassCastException only if btnArrow exists.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

            id = R.id.declaredCookies;
            ConstraintLayout declaredCookies = ViewBindings.findChildViewById(rootView, id);
            if (declaredCookies == null) {
                break missingId;
            }

            id = R.id.declaredCookiesArrow;
            ImageButton declaredCookiesArrow = ViewBindings.findChildViewById(rootView, id);
            if (declaredCookiesArrow == null) {
                break missingId;
            }

            id = R.id.declaredCookiesFrame;
            FrameLayout declaredCookiesFrame = ViewBindings.findChildViewById(rootView, id);
            if (declaredCookiesFrame == null) {
                break missingId;
            }

            id = R.id.declaredCookiesTitle;
            TextView declaredCookiesTitle = ViewBindings.findChildViewById(rootView, id);
            if (declaredCookiesTitle == null) {
                break missingId;
            }

            id = R.id.info;
            TextView info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            id = R.id.llToggles;
            LinearLayout llToggles = ViewBindings.findChildViewById(rootView, id);
            if (llToggles == null) {
                break missingId;
            }

            id = R.id.purposesRetention;
            LinearLayout purposesRetention = ViewBindings.findChildViewById(rootView, id);
            if (purposesRetention == null) {
                break missingId;
            }

            id = R.id.purposesTextView;
            TextView purposesTextView = ViewBindings.findChildViewById(rootView, id);
            if (purposesTextView == null) {
                break missingId;
            }

            id = R.id.toggleConsent;
            SwitchCompat toggleConsent = ViewBindings.findChildViewById(rootView, id);
            if (toggleConsent == null) {
                break missingId;
            }

            id = R.id.toggleLegInterest;
            SwitchCompat toggleLegInterest = ViewBindings.findChildViewById(rootView, id);
            if (toggleLegInterest == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vgPurposes;
            RelativeLayout vgPurposes = ViewBindings.findChildViewById(rootView, id);
            if (vgPurposes == null) {
                break missingId;
            }

            return new ItemPrivacyVendorBinding((ConstraintLayout) rootView, btnArrow,
                    constraintLayout, declaredCookies, declaredCookiesArrow, declaredCookiesFrame,
                    declaredCookiesTitle, info, llToggles, purposesRetention, purposesTextView,
                    toggleConsent, toggleLegInterest, tvTitle, vgPurposes);
        }
        // This line is reached only through a break. Example: if every view through
        // declaredCookiesTitle is found but info is not, id was last set to R.id.info, and
        // getResourceName yields its package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        // Lookups after the failed one never run. If several views are absent, only the first in
        // lookup order is named.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
