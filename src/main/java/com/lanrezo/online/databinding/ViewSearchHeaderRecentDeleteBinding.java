/*
 * Binds the view_search_header_recent_delete layout, a LinearLayout root with an ImageView and a
 * TextView label. Views are resolved in the order iv_remove_search then tv_label. bind fails with
 * a NullPointerException naming whichever is found missing first, so when both are absent the
 * message names iv_remove_search. inflate, with or without a parent, always routes through this
 * same bind.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ViewSearchHeaderRecentDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRemoveSearch;

  @NonNull
  public final TextView tvLabel;

  private ViewSearchHeaderRecentDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRemoveSearch, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.ivRemoveSearch = ivRemoveSearch;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchHeaderRecentDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchHeaderRecentDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater itself; the view is added afterwards with
    // addView, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.view_search_header_recent_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchHeaderRecentDeleteBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.iv_remove_search;
      ImageView ivRemoveSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveSearch == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // The root cast to LinearLayout is the last step, so a wrong root type surfaces as
      // ClassCastException only after both ids have resolved.
      return new ViewSearchHeaderRecentDeleteBinding((LinearLayout) rootView, ivRemoveSearch,
          tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
