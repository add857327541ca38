/*
 * Binds a layout inflated straight into a caller's parent instead of one given its own root.
 * inflate adds the layout's views to parent and binds parent itself, so getRoot returns that
 * container. No child views are looked up.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class ViewItemChannelHomeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewItemChannelHomeBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelHomeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to the non-null parent, which is why
    // bind receives parent rather than this call's return value.
    inflater.inflate(R.layout.view_item_channel_home, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewItemChannelHomeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewItemChannelHomeBinding(rootView);
  }
}
