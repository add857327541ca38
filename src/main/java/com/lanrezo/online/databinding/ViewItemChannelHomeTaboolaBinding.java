/*
 * Wraps a layout whose views are merged straight into a caller's parent, so the binding holds only
 * that parent as its root and exposes no child views. inflate requires the parent and returns a
 * binding around it.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class ViewItemChannelHomeTaboolaBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewItemChannelHomeTaboolaBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelHomeTaboolaBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check, because the layout is inflated straight into the parent; the exception
    // message names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is merged into the parent, so the parent becomes the root.
    inflater.inflate(R.layout.view_item_channel_home_taboola, parent);
    // The two-argument inflate attaches the views to parent, so bind wraps the parent itself, not
    // a new view.
    return bind(parent);
  }

  @NonNull
  public static ViewItemChannelHomeTaboolaBinding bind(@NonNull View rootView) {
    // Rejects a null root up front, with the argument name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewItemChannelHomeTaboolaBinding(rootView);
  }
}
