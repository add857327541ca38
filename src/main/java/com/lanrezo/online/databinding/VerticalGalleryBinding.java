/*
 * Inflates or binds the vertical_gallery layout: a top and a bottom ad container, a recycler view,
 * and the content layout. bind looks up the three child views in order, and the first one missing
 * stops it with a NullPointerException naming that id. contentLayout is not looked up at all; it
 * is the root view itself, so it can never be missing. The inflate overloads create the root,
 * attach it by hand when asked, and pass it to bind.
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
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

/**
 * View binding for layout vertical_gallery.
 */
public final class VerticalGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adBottomContainer;

  @NonNull
  public final FrameLayout adTopContainer;

  /**
   * Always the same object as rootView, so getRoot and contentLayout can be used interchangeably.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private VerticalGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adBottomContainer, @NonNull FrameLayout adTopContainer,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.adBottomContainer = adBottomContainer;
    this.adTopContainer = adTopContainer;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vertical_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalGalleryBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress, so after a break it names the first view not
    // found.
    int id;
    missingId: {
      id = R.id.adBottomContainer;
      FrameLayout adBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (adBottomContainer == null) {
        break missingId;
      }

      id = R.id.adTopContainer;
      FrameLayout adTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (adTopContainer == null) {
        break missingId;
      }

      // The root is cast and used directly, with no lookup or id change, so no error can come from
      // this step.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // Checked only after both ad containers exist, so when several views are missing the error
      // names the earliest in this order.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as contentLayout, and both casts require a
      // ConstraintLayout root.
      return new VerticalGalleryBinding((ConstraintLayout) rootView, adBottomContainer,
          adTopContainer, contentLayout, recyclerView);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
