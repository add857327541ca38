/*
 * Binds the paywall_subscribe_button layout: its root FrameLayout, exposed both through getRoot
 * and as btnSubscribe, and a TextView tvSubscribe inside it. inflate builds the tree and passes it
 * to bind, which casts the root and finds the text view by id.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class PaywallSubscribeButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout btnSubscribe;

  @NonNull
  public final TextView tvSubscribe;

  private PaywallSubscribeButtonBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout btnSubscribe, @NonNull TextView tvSubscribe) {
    this.rootView = rootView;
    this.btnSubscribe = btnSubscribe;
    this.tvSubscribe = tvSubscribe;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallSubscribeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallSubscribeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the FrameLayout root that bind casts.
    View root = inflater.inflate(R.layout.paywall_subscribe_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallSubscribeButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view if it is missing.
    int id;
    missingId: {
      // btnSubscribe is the root itself, cast before any lookup, so a non-FrameLayout root throws
      // ClassCastException rather than the missing-view error.
      FrameLayout btnSubscribe = (FrameLayout) rootView;

      // This is the only id lookup, so tvSubscribe is the only view that can be reported missing.
      id = R.id.tvSubscribe;
      TextView tvSubscribe = rootView.findViewById(id);
      if (tvSubscribe == null) {
        break missingId;
      }

      return new PaywallSubscribeButtonBinding((FrameLayout) rootView, btnSubscribe, tvSubscribe);
    }
    // Converts the tvSubscribe id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
