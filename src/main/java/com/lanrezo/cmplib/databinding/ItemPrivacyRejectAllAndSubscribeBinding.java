/*
 * Wraps the item_privacy_reject_all_and_subscribe row: a FrameLayout root that holds a single
 * TextView, tvRejectAndSubscribe. Either inflate overload inflates the layout and passes its root
 * to bind. bind finds the TextView by ID and returns the holder, or throws an exception naming the
 * ID if the view is absent.
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.cmplib.R;

public final class ItemPrivacyRejectAllAndSubscribeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvRejectAndSubscribe;

  private ItemPrivacyRejectAllAndSubscribeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvRejectAndSubscribe) {
    this.rootView = rootView;
    this.tvRejectAndSubscribe = tvRejectAndSubscribe;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrivacyRejectAllAndSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrivacyRejectAllAndSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_privacy_reject_all_and_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrivacyRejectAllAndSubscribeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.tvRejectAndSubscribe;
      TextView tvRejectAndSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (tvRejectAndSubscribe == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout. Any other root type fails with
      // ClassCastException instead of the missing-view error.
      return new ItemPrivacyRejectAllAndSubscribeBinding((FrameLayout) rootView,
          tvRejectAndSubscribe);
    }
    // Only tvRejectAndSubscribe can be missing here, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
