/*
 * Binds the views of the richview_topics layout: a LinearLayout root holding a drag scroll bar, a
 * recycler view, a search view and a toolbar view. Callers either inflate the layout with one of
 * the two inflate overloads, which both end in bind, or pass an already inflated view straight to
 * bind. bind looks up each child by id in a fixed order and builds the binding only after every
 * lookup succeeds, so each public field is non-null for the binding's lifetime. The first child
 * not found stops the lookups with a NullPointerException that names its resource.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.views.MolChannelToolbarView;
import com.turingtechnologies.materialscrollbar.DragScrollBar;

/**
 * A view binding class for the layout: richview_topics.xml
 * This binding may be used to inflate views of the corresponding layout file using
 * {@link #inflate}.
 */
public final class RichviewTopicsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DragScrollBar dragScrollBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SearchView searchView;

    @NonNull
    public final MolChannelToolbarView toolbar;

    /**
     * Private, so the only way to get an instance is through bind, after all four children have
     * been found.
     */
    private RichviewTopicsBinding(@NonNull LinearLayout rootView,
            @NonNull DragScrollBar dragScrollBar,
            @NonNull RecyclerView recyclerView,
            @NonNull SearchView searchView,
            @NonNull MolChannelToolbarView toolbar) {
        this.rootView = rootView;
        this.dragScrollBar = dragScrollBar;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RichviewTopicsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, nothing is attached and the root's layout attributes from the XML are
        // not turned into layout params for any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RichviewTopicsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching, because LayoutInflater returns the parent instead
        // of the new view when told to attach, and bind needs the layout's own root; parent is
        // still used to build the root's layout params.
        View root = inflater.inflate(R.layout.richview_topics, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RichviewTopicsBinding bind(@NonNull View rootView) {
        // id always holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        // Every failed lookup breaks out of this block to the throw below; the block is left
        // normally only through the return.
        missingId: {
            id = R.id.dragScrollBar;
            DragScrollBar dragScrollBar = ViewBindings.findChildViewById(rootView, id);
            if (dragScrollBar == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.searchView;
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MolChannelToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast only after all four children are found, so a root that is not a
            // LinearLayout throws a ClassCastException here rather than the missing-view error.
            return new RichviewTopicsBinding((LinearLayout) rootView, dragScrollBar, recyclerView,
                    searchView, toolbar);
        }
        // The checks run in a fixed order, so the first missing view wins. For example, if both
        // recyclerView and toolbar are absent, the recyclerView check breaks first and the message
        // names recyclerView's resource, never toolbar's.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
