/*
 * View binding for a list item layout: inflate creates the view tree, and bind resolves the two
 * required child views by id into final fields, throwing if either is missing. The root view must
 * be a FrameLayout, and it is exposed both as the root and as fragmentAnchor.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class ViewItemChannelShowbizTaboolaBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout articleImageView;

    @NonNull
    public final LinearLayout articleSummary;

    @NonNull
    public final FrameLayout fragmentAnchor;

    private ViewItemChannelShowbizTaboolaBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout articleImageView, @NonNull LinearLayout articleSummary,
            @NonNull FrameLayout fragmentAnchor) {
        this.rootView = rootView;
        this.articleImageView = articleImageView;
        this.articleSummary = articleSummary;
        this.fragmentAnchor = fragmentAnchor;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewItemChannelShowbizTaboolaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewItemChannelShowbizTaboolaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent only supplies layout params; the view
        // is added to the parent afterwards when asked.
        View root = inflater.inflate(R.layout.view_item_channel_showbiz_taboola, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewItemChannelShowbizTaboolaBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its resource id in id before testing the result, so breaking out of
        // this labelled block leaves the id of the first missing view for the error message.
        missingId: {
            id = R.id.article_image_view;
            FrameLayout articleImageView = rootView.findViewById(id);
            if (articleImageView == null) {
                break missingId;
            }

            id = R.id.article_summary;
            LinearLayout articleSummary = rootView.findViewById(id);
            if (articleSummary == null) {
                break missingId;
            }

            // The root doubles as fragmentAnchor, so this cast and the one below throw
            // ClassCastException if the root is not a FrameLayout.
            FrameLayout fragmentAnchor = (FrameLayout) rootView;

            return new ViewItemChannelShowbizTaboolaBinding((FrameLayout) rootView, articleImageView,
                    articleSummary, fragmentAnchor);
        }
        // Converts the id into its resource name so the exception names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
