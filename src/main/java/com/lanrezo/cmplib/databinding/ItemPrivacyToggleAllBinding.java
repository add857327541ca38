/*
 * Holds the toggle-all row from item_privacy_toggle_all: a ConstraintLayout root with two
 * TextViews, tvAllOff and tvAllOn. The inflate overloads end in bind, which can also wrap an
 * existing root. bind casts the root into the constraintLayout field, then looks up the two texts
 * in order and throws on the first missing one.
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.cmplib.R;

public final class ItemPrivacyToggleAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView tvAllOff;

  @NonNull
  public final TextView tvAllOn;

  private ItemPrivacyToggleAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView tvAllOff,
      @NonNull TextView tvAllOn) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.tvAllOff = tvAllOff;
    this.tvAllOn = tvAllOn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrivacyToggleAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrivacyToggleAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_privacy_toggle_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrivacyToggleAllBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      // This is the root itself, not a child found by ID, so constraintLayout and rootView are the
      // same object. Because the cast comes before any lookup, a wrong root type fails with
      // ClassCastException before id is ever set. Java's definite-assignment rule still holds for
      // the read of id below, since each break follows an assignment.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.tvAllOff;
      // If both TextViews are missing, only tvAllOff is reported, because its check runs first.
      TextView tvAllOff = ViewBindings.findChildViewById(rootView, id);
      if (tvAllOff == null) {
        break missingId;
      }

      id = R.id.tvAllOn;
      TextView tvAllOn = ViewBindings.findChildViewById(rootView, id);
      if (tvAllOn == null) {
        break missingId;
      }

      return new ItemPrivacyToggleAllBinding((ConstraintLayout) rootView, constraintLayout, tvAllOff,
          tvAllOn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
