/*
 * Wraps the toolbar_gallery_counter layout, whose only view is a root TextView, so binding needs
 * no child lookups: the root is the counter. inflate creates that view and hands it to bind, which
 * checks for null and casts it.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

/**
 * A view binding class for the layout: toolbar_gallery_counter.xml
 * This binding may be used to inflate views of the corresponding layout file using
 * {@link #inflate}.
 */
public final class ToolbarGalleryCounterBinding implements ViewBinding {

    @NonNull
    private final TextView rootView;

    /**
     * Same object as rootView; both fields are set from the one root cast in bind.
     */
    @NonNull
    public final TextView toolbarCounter;

    private ToolbarGalleryCounterBinding(@NonNull TextView rootView,
            @NonNull TextView toolbarCounter) {
        this.rootView = rootView;
        this.toolbarCounter = toolbarCounter;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarGalleryCounterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarGalleryCounterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes LayoutInflater return the TextView itself rather than the parent;
        // attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.toolbar_gallery_counter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarGalleryCounterBinding bind(@NonNull View rootView) {
        // No lookup reads rootView before the casts below, and casting null does not throw, so
        // without this check a null root would yield a binding with null fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView throws a ClassCastException here.
        TextView toolbarCounter = (TextView) rootView;

        return new ToolbarGalleryCounterBinding((TextView) rootView, toolbarCounter);
    }
}
