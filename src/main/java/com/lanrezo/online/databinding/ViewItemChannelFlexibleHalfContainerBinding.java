/*
 * Binds a layout made of a single LinearLayout used as a container, with no child views looked up
 * by id. inflate builds the root and bind wraps it. root and container are the same object.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class ViewItemChannelFlexibleHalfContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  private ViewItemChannelFlexibleHalfContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelFlexibleHalfContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelFlexibleHalfContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done separately below and needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.view_item_channel_flexible_half_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelFlexibleHalfContainerBinding bind(@NonNull View rootView) {
    // The only check bind makes. With no ids to resolve, a non-null LinearLayout root yields a
    // binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container is the root itself, so views added to container become direct children of the
    // root.
    LinearLayout container = (LinearLayout) rootView;

    return new ViewItemChannelFlexibleHalfContainerBinding((LinearLayout) rootView, container);
  }
}
