/*
 * Wraps the activity_gallery_detail_vertical layout in a typed holder for its root
 * ConstraintLayout, its two FrameLayout slots (adTopContainer and adBottomContainer) and its
 * RecyclerView. Callers either call inflate, which builds the tree and hands it to bind, or call
 * bind directly on an existing tree. bind looks up each child by id, stops at the first one that
 * is absent, and otherwise builds a holder whose fields never change afterwards. The root and the
 * constraintLayout field are the same view object.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class ActivityGalleryDetailVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adBottomContainer;

  @NonNull
  public final FrameLayout adTopContainer;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has succeeded.
   */
  private ActivityGalleryDetailVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adBottomContainer, @NonNull FrameLayout adTopContainer,
      @NonNull ConstraintLayout constraintLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.adBottomContainer = adBottomContainer;
    this.adTopContainer = adTopContainer;
    this.constraintLayout = constraintLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryDetailVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryDetailVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // but still returns the inflated view itself, which bind needs as its root; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_gallery_detail_vertical, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryDetailVerticalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.adBottomContainer;
      FrameLayout adBottomContainer = rootView.findViewById(id);
      if (adBottomContainer == null) {
        break missingId;
      }

      id = R.id.adTopContainer;
      FrameLayout adTopContainer = rootView.findViewById(id);
      if (adTopContainer == null) {
        break missingId;
      }

      // The root itself is the constraintLayout, so no id lookup happens here; a root of any other
      // type throws ClassCastException.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityGalleryDetailVerticalBinding((ConstraintLayout) rootView, adBottomContainer,
          adTopContainer, constraintLayout, recyclerView);
    }
    // id still holds the failing id, which is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
