/*
 * Wraps the account layout, whose root FrameLayout is also the exposed widget frame, so binding
 * needs no child lookup and cannot fail on a missing id.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class ActivityMolAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout widgetFrame;

  private ActivityMolAccountBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout widgetFrame) {
    this.rootView = rootView;
    this.widgetFrame = widgetFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMolAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMolAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets the parent's layout params without being attached, so bind receives the layout
    // root.
    View root = inflater.inflate(R.layout.activity_mol_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMolAccountBinding bind(@NonNull View rootView) {
    // Checked explicitly because the cast below accepts null and would otherwise produce a binding
    // holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here; widgetFrame and getRoot
    // return the same object.
    FrameLayout widgetFrame = (FrameLayout) rootView;
    return new ActivityMolAccountBinding((FrameLayout) rootView, widgetFrame);
  }
}
