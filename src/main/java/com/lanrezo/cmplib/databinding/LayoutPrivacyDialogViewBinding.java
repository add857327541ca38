package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.cmplib.R;

/**
 * Binds layout_privacy_dialog_view. alignmentContainer is the root itself, and recyclerView is the
 * single required child.
 */
public final class LayoutPrivacyDialogViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout alignmentContainer;

    @NonNull
    public final RecyclerView recyclerView;

    private LayoutPrivacyDialogViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout alignmentContainer, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.alignmentContainer = alignmentContainer;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPrivacyDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPrivacyDialogViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_privacy_dialog_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout. That is checked by the cast before the RecyclerView is
     * sought, so a wrong root type is reported first.
     */
    @NonNull
    public static LayoutPrivacyDialogViewBinding bind(@NonNull View rootView) {
        ConstraintLayout alignmentContainer = (ConstraintLayout) rootView;

        // The resource id is recycler_view, not the field name. A missing view is reported under
        // that resource name.
        int id = R.id.recycler_view;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        // No RecyclerView under the root means no binding: a NullPointerException naming the id is
        // thrown instead.
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new LayoutPrivacyDialogViewBinding((ConstraintLayout) rootView, alignmentContainer,
                recyclerView);
    }
}
