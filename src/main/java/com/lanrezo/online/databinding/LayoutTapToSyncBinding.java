/*
 * Binds layout_tap_to_sync, whose root is itself the only bound view. bind checks for null and
 * casts the root to ComposeView, with no child lookups, so there is no missing-id path.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class LayoutTapToSyncBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  private LayoutTapToSyncBinding(@NonNull ComposeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTapToSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTapToSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only gives layout params. Attaching is done separately, so bind gets the
    // inflated root.
    View root = inflater.inflate(R.layout.layout_tap_to_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTapToSyncBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    return new LayoutTapToSyncBinding((ComposeView) rootView);
  }
}
