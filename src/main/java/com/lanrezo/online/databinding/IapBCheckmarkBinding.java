/*
 * Wraps the iap_b_checkmark layout, whose only view is a TextView that serves as the root, so
 * there are no child ids to look up.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class IapBCheckmarkBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private IapBCheckmarkBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static IapBCheckmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IapBCheckmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the TextView root is returned and can be cast in bind.
    View root = inflater.inflate(R.layout.iap_b_checkmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IapBCheckmarkBinding bind(@NonNull View rootView) {
    // Guards only against a null root; a root that is not a TextView fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IapBCheckmarkBinding((TextView) rootView);
  }
}
