/*
 * Binds the view_search_header layout, a LinearLayout root with a label TextView and a second
 * TextView, tv_recent_search_edit. inflate hands the new view to bind, which resolves tv_label
 * first and tv_recent_search_edit second. The first id that is absent stops the lookups, and its
 * resource name goes into a NullPointerException. A successful bind stores the root and both views
 * in final fields, so the binding stays tied to that one view tree.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ViewSearchHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvRecentSearchEdit;

  private ViewSearchHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLabel,
      @NonNull TextView tvRecentSearchEdit) {
    this.rootView = rootView;
    this.tvLabel = tvLabel;
    this.tvRecentSearchEdit = tvRecentSearchEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params, and the caller must attach
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_search_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchHeaderBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // Reached only after tv_label was found; if this lookup fails, id now names
      // tv_recent_search_edit in the error.
      id = R.id.tv_recent_search_edit;
      TextView tvRecentSearchEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentSearchEdit == null) {
        break missingId;
      }

      return new ViewSearchHeaderBinding((LinearLayout) rootView, tvLabel, tvRecentSearchEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
