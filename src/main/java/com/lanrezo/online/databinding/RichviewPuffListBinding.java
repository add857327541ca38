/*
 * Binds the richview_puff_list layout, a FrameLayout root whose one required child is the
 * RecyclerView puffList. inflate produces the root, and bind finds puff_list among its
 * descendants. When that child is absent, bind throws a NullPointerException carrying the child's
 * resource name.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class RichviewPuffListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The binding only holds this view and sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView puffList;

  private RichviewPuffListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView puffList) {
    this.rootView = rootView;
    this.puffList = puffList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewPuffListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewPuffListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.richview_puff_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * puffList is looked up before the root is cast. A missing list is therefore reported even when
   * the root is also not a FrameLayout, and only a root with the list present can fail with a
   * ClassCastException.
   */
  @NonNull
  public static RichviewPuffListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.puff_list;
      RecyclerView puffList = ViewBindings.findChildViewById(rootView, id);
      if (puffList == null) {
        break missingId;
      }

      return new RichviewPuffListBinding((FrameLayout) rootView, puffList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
