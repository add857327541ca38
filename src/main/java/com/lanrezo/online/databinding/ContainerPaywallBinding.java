/*
 * Wraps the container_paywall layout, whose root FrameLayout is also its only bound view, exposed
 * as containerPaywall. inflate builds the tree and passes it to bind, which checks the root for
 * null and then casts it.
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

public final class ContainerPaywallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerPaywall;

  private ContainerPaywallBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerPaywall) {
    this.rootView = rootView;
    this.containerPaywall = containerPaywall;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the returned view is the layout root, which bind
    // expects; attaching is done by addView.
    View root = inflater.inflate(R.layout.container_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerPaywallBinding bind(@NonNull View rootView) {
    // There are no child ids to check, so the only failure handled here is a null root, reported
    // by its parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // containerPaywall and rootView end up as the same object; a root that is not a FrameLayout
    // throws ClassCastException.
    FrameLayout containerPaywall = (FrameLayout) rootView;

    return new ContainerPaywallBinding((FrameLayout) rootView, containerPaywall);
  }
}
