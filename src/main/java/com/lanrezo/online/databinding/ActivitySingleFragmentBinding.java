/*
 * Wraps the single-fragment layout, whose root LinearLayout is itself the anchor, so binding needs
 * no child lookups. inflate builds the tree from R.layout.activity_single_fragment, and bind
 * stores the same root object in both rootView and singleFragmentAnchor.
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

public final class ActivitySingleFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout singleFragmentAnchor;

  private ActivitySingleFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout singleFragmentAnchor) {
    this.rootView = rootView;
    this.singleFragmentAnchor = singleFragmentAnchor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_single_fragment, parent, false);
    // Requires a non-null parent whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleFragmentBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts below and produce a binding with null
    // fields, because no lookup ever touches it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The anchor is the root itself, so a layout whose root is not a LinearLayout fails here with
    // a ClassCastException.
    LinearLayout singleFragmentAnchor = (LinearLayout) rootView;

    return new ActivitySingleFragmentBinding((LinearLayout) rootView, singleFragmentAnchor);
  }
}
