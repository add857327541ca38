/*
 * Binds a header layout whose views are placed into an existing parent. inflate adds them to
 * parent, then binds parent, so getRoot returns the caller's container rather than a new view. No
 * ids are resolved.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class ViewItemChannelHomeHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewItemChannelHomeHeaderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelHomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is mandatory because the content is placed into it and it becomes the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the non-null parent, so the inflated content already
    // sits inside parent before bind runs.
    inflater.inflate(R.layout.view_item_channel_home_header, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewItemChannelHomeHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewItemChannelHomeHeaderBinding(rootView);
  }
}
