/*
 * Binds the activity_interstitial layout to a typed holder: inflate builds the view tree and
 * passes its root to bind, which finds the interstitial container child and fails with the missing
 * view's resource name if it is absent.
 */
package com.syritia.adplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syritia.adplayer.R;

/**
 * View binding for layout activity_interstitial.
 */
public final class ActivityInterstitialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout interstitialContainer;

  private ActivityInterstitialBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout interstitialContainer) {
    this.rootView = rootView;
    this.interstitialContainer = interstitialContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInterstitialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInterstitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards, so the binding wraps the layout's
    // own root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_interstitial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInterstitialBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out keeps id set, so the error names the view that was not found.
    missingId: {
      id = R.id.interstitial_container;
      FrameLayout interstitialContainer = ViewBindings.findChildViewById(rootView, id);
      if (interstitialContainer == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new ActivityInterstitialBinding((FrameLayout) rootView, interstitialContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
