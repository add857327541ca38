/*
 * Binds the single web fragment layout. inflate builds the tree from
 * R.layout.activity_single_web_fragment, and bind finds the anchor container and the toolbar by ID
 * under the root. Both lookups must succeed before a binding is made, and the first one missing
 * raises an exception naming it.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

/**
 * Binding for R.layout.activity_single_web_fragment. Here the anchor is a child FrameLayout next
 * to a Toolbar under a LinearLayout root.
 */
public final class ActivitySingleWebFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout singleFragmentAnchor;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so only bind creates instances, and only after both lookups have returned non-null
   * views.
   */
  private ActivitySingleWebFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout singleFragmentAnchor, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.singleFragmentAnchor = singleFragmentAnchor;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleWebFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleWebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so parent supplies only layout params. Attaching happens below, which keeps the
    // returned view the layout's own root for bind.
    View root = inflater.inflate(R.layout.activity_single_web_fragment, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleWebFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The anchor is looked up first, so when both views are missing the message names
      // single_fragment_anchor, not toolbar.
      id = R.id.single_fragment_anchor;
      FrameLayout singleFragmentAnchor = ViewBindings.findChildViewById(rootView, id);
      if (singleFragmentAnchor == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after both lookups pass; a root of another type
      // throws a ClassCastException here.
      return new ActivitySingleWebFragmentBinding((LinearLayout) rootView,
          singleFragmentAnchor, toolbar);
    }
    // Turns the failing ID into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
