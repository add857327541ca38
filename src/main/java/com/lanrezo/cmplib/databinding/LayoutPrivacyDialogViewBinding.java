/*
 * Gives typed access to the views of layout_privacy_dialog_view: the TextViews tvPrivacyTitle,
 * tvPrivacyDescription and tvPrivacy, a RecyclerView, the LinearLayouts gdprButtons and
 * ccpaButtons, and the TextViews btnAgree, btnPrivacySettings, btnCcpaAgree and btnCcpaMoreInfo.
 * inflate creates the tree and hands it to bind, which performs all checks before building the
 * instance, so every field of a returned binding is set.
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.cmplib.R;

/**
 * Binds layout_privacy_dialog_view. alignmentContainer is the root itself; the dialog texts, the two
 * button rows and recyclerView are required children.
 */
public final class LayoutPrivacyDialogViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout alignmentContainer;

    /**
     * Its layout ID is recycler_view, which differs from the field name. The mapping between the
     * two lives only in bind.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * All four btn fields are typed TextView, so the layout may use any TextView subclass for
     * them, such as Button. A view of an unrelated type under these IDs fails the cast inside
     * findChildViewById.
     */
    @NonNull
    public final TextView btnAgree;

    @NonNull
    public final TextView btnCcpaAgree;

    @NonNull
    public final TextView btnCcpaMoreInfo;

    @NonNull
    public final TextView btnPrivacySettings;

    @NonNull
    public final LinearLayout ccpaButtons;

    @NonNull
    public final LinearLayout gdprButtons;

    @NonNull
    public final TextView tvPrivacy;

    @NonNull
    public final TextView tvPrivacyDescription;

    @NonNull
    public final TextView tvPrivacyTitle;

    /**
     * The constructor is private, so instances come only from bind after each view has been found.
     */
    private LayoutPrivacyDialogViewBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout alignmentContainer, @NonNull RecyclerView recyclerView,
            @NonNull TextView btnAgree, @NonNull TextView btnCcpaAgree,
            @NonNull TextView btnCcpaMoreInfo, @NonNull TextView btnPrivacySettings,
            @NonNull LinearLayout ccpaButtons, @NonNull LinearLayout gdprButtons,
            @NonNull TextView tvPrivacy, @NonNull TextView tvPrivacyDescription,
            @NonNull TextView tvPrivacyTitle) {
        this.rootView = rootView;
        this.alignmentContainer = alignmentContainer;
        this.recyclerView = recyclerView;
        this.btnAgree = btnAgree;
        this.btnCcpaAgree = btnCcpaAgree;
        this.btnCcpaMoreInfo = btnCcpaMoreInfo;
        this.btnPrivacySettings = btnPrivacySettings;
        this.ccpaButtons = ccpaButtons;
        this.gdprButtons = gdprButtons;
        this.tvPrivacy = tvPrivacy;
        this.tvPrivacyDescription = tvPrivacyDescription;
        this.tvPrivacyTitle = tvPrivacyTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPrivacyDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no container layout params and stays detached until
        // the caller adds it to a view tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPrivacyDialogViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for it
        // while still returning the layout's own root.
        View root = inflater.inflate(R.layout.layout_privacy_dialog_view, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout. That is checked by the cast before the children are sought,
     * so a wrong root type is reported first.
     */
    @NonNull
    public static LayoutPrivacyDialogViewBinding bind(@NonNull View rootView) {
        LinearLayout alignmentContainer = (LinearLayout) rootView;

        // The first missing view is reported under its resource name.
        int id;
        missingId: {
            // recycler_view is searched for first, so a layout missing it and any other view
            // reports recycler_view.
            id = R.id.recycler_view;
            // findChildViewById searches beneath rootView and casts the match to RecyclerView. A
            // view with this ID but another type throws ClassCastException rather than taking the
            // missing-ID path.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.btnAgree;
            TextView btnAgree = ViewBindings.findChildViewById(rootView, id);
            if (btnAgree == null) {
                break missingId;
            }

            id = R.id.btnCcpaAgree;
            TextView btnCcpaAgree = ViewBindings.findChildViewById(rootView, id);
            if (btnCcpaAgree == null) {
                break missingId;
            }

            id = R.id.btnCcpaMoreInfo;
            TextView btnCcpaMoreInfo = ViewBindings.findChildViewById(rootView, id);
            if (btnCcpaMoreInfo == null) {
                break missingId;
            }

            id = R.id.btnPrivacySettings;
            TextView btnPrivacySettings = ViewBindings.findChildViewById(rootView, id);
            if (btnPrivacySettings == null) {
                break missingId;
            }

            id = R.id.ccpaButtons;
            LinearLayout ccpaButtons = ViewBindings.findChildViewById(rootView, id);
            if (ccpaButtons == null) {
                break missingId;
            }

            id = R.id.gdprButtons;
            LinearLayout gdprButtons = ViewBindings.findChildViewById(rootView, id);
            if (gdprButtons == null) {
                break missingId;
            }

            id = R.id.tvPrivacy;
            TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacy == null) {
                break missingId;
            }

            id = R.id.tvPrivacyDescription;
            TextView tvPrivacyDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyDescription == null) {
                break missingId;
            }

            id = R.id.tvPrivacyTitle;
            TextView tvPrivacyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyTitle == null) {
                break missingId;
            }

            return new LayoutPrivacyDialogViewBinding((LinearLayout) rootView, alignmentContainer,
                    recyclerView, btnAgree, btnCcpaAgree, btnCcpaMoreInfo, btnPrivacySettings,
                    ccpaButtons, gdprButtons, tvPrivacy, tvPrivacyDescription, tvPrivacyTitle);
        }
        // Example: if every view before ccpaButtons is found but ccpaButtons is not, id is
        // R.id.ccpaButtons when the block is left, and the message ends with its entry name.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see a NullPointerException and never a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
