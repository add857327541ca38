/*
 * Gives typed access to the activity_single_web_fragment layout: a LinearLayout root with a
 * FrameLayout anchor and an androidx Toolbar. Unlike ActivitySingleFragmentBinding, the anchor
 * here is a child found by ID. The inflate overloads produce the tree and call bind. bind finds
 * single_fragment_anchor, then toolbar, and throws a NullPointerException naming the first ID not
 * found.
 */
package com.lanrezo.cmplib.databinding;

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

import com.lanrezo.cmplib.R;

public final class ActivitySingleWebFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout singleFragmentAnchor;

  @NonNull
  public final Toolbar toolbar;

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
    // parent only supplies layout parameters; when attachToParent is true, the addView below
    // attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_single_web_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleWebFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Runs first, so if both views are absent the message names single_fragment_anchor.
      FrameLayout singleFragmentAnchor = ViewBindings.findChildViewById(rootView, R.id.single_fragment_anchor);
      if (singleFragmentAnchor == null) {
        id = R.id.single_fragment_anchor;
        break missingId;
      }

      // findChildViewById infers its return type from this assignment, so a view with this ID that
      // is not an androidx Toolbar throws ClassCastException here.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivitySingleWebFragmentBinding((LinearLayout) rootView, singleFragmentAnchor,
          toolbar);
    }
    // Resolves the numeric ID to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
