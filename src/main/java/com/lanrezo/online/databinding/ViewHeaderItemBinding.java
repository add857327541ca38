/*
 * Binds view_header_item, a LinearLayout root with an apps container, a ProgressBar and a
 * suggested container. inflate builds the tree and passes it to bind. bind finds apps_container
 * and progress_bar by ID, throwing a NullPointerException naming the first one missing.
 * suggestedContainer is not a child: it is the root itself, so it and getRoot() return the same
 * object.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ViewHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout appsContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout suggestedContainer;

  private ViewHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appsContainer, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout suggestedContainer) {
    this.rootView = rootView;
    this.appsContainer = appsContainer;
    this.progressBar = progressBar;
    this.suggestedContainer = suggestedContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the parent only supplies layout params; addView below
    // runs only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.apps_container;
      LinearLayout appsContainer = ViewBindings.findChildViewById(rootView, id);
      if (appsContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast instead of searched for, so this field cannot trigger the missing-ID
      // exception; a non-LinearLayout root throws ClassCastException instead.
      LinearLayout suggestedContainer = (LinearLayout) rootView;

      // The same root view is passed twice, as rootView and as suggestedContainer.
      return new ViewHeaderItemBinding((LinearLayout) rootView, appsContainer, progressBar,
          suggestedContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
