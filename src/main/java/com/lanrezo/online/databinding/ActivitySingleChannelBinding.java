/*
 * Binds the activity_single_channel layout, whose root is a LinearLayout, to two children: a
 * FrameLayout named container and a MolChannelToolbarView named toolbar. inflate creates the root
 * and passes it to bind. bind finds both children among the root's descendants and throws a
 * NullPointerException with the resource name of the first one that is missing.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.views.MolChannelToolbarView;

public final class ActivitySingleChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final MolChannelToolbarView toolbar;

  private ActivitySingleChannelBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull MolChannelToolbarView toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by parent.addView after inflation rather than by the inflater. The root
   * therefore gets parent-generated layout params whenever a parent is given, and attachToParent
   * true needs a non-null parent.
   */
  @NonNull
  public static ActivitySingleChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_single_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * container is checked before toolbar, so if both are missing the message names container. A
   * root that is not a LinearLayout makes the cast in the return throw a ClassCastException.
   */
  @NonNull
  public static ActivitySingleChannelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MolChannelToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivitySingleChannelBinding((LinearLayout) rootView, container, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
