/*
 * Holds the header row from item_privacy_header: a LinearLayout root that contains an ImageView
 * divider and a TextView description. Either inflate overload inflates the layout and hands its
 * root to bind, and bind can also wrap an existing root. It looks up the divider, then the
 * description, and throws on the first one it cannot find.
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.cmplib.R;

public final class ItemPrivacyHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headerDivider;

  @NonNull
  public final TextView tvDescription;

  private ItemPrivacyHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView headerDivider, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.headerDivider = headerDivider;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrivacyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrivacyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when a parent is given. The parent only supplies
    // layout params, and addView below does any attaching.
    View root = inflater.inflate(R.layout.item_privacy_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrivacyHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.headerDivider;
      ImageView headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a different root container fails this cast with
      // ClassCastException.
      return new ItemPrivacyHeaderBinding((LinearLayout) rootView, headerDivider, tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
