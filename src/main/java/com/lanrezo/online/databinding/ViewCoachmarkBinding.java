/*
 * Binds the view_coachmark layout, a LinearLayout root holding a close image button and a text
 * view. inflate creates the tree and passes the root to bind. bind looks up the button and then
 * the text, and either returns a binding with both fields non-null or throws a
 * NullPointerException naming the first id not found.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

/**
 * A view binding class for the layout: view_coachmark.xml
 * This binding may be used to inflate views of the corresponding layout file using
 * {@link #inflate}.
 */
public final class ViewCoachmarkBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton btnClose;

    @NonNull
    public final TextView tvText;

    /**
     * Private; only bind creates instances, after both children were found.
     */
    private ViewCoachmarkBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnClose,
            @NonNull TextView tvText) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCoachmarkBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, nothing is attached and the root's XML layout attributes are not
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCoachmarkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes LayoutInflater return the LinearLayout root itself; with attach set to true
        // it would return the parent, which bind cannot use.
        View root = inflater.inflate(R.layout.view_coachmark, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent set to true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCoachmarkBinding bind(@NonNull View rootView) {
        // id always holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        missingId: {
            // The close button is checked first, so if both it and the text are absent, btnClose's
            // id is the one named.
            id = R.id.btnClose;
            ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.tvText;
            TextView tvText = ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }

            // The root is cast last; a root that is not a LinearLayout throws a ClassCastException
            // only after both children were found.
            return new ViewCoachmarkBinding((LinearLayout) rootView, btnClose, tvText);
        }
        // Reached only through a break, with id holding the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
