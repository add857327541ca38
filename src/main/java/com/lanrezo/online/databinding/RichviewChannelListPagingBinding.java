/*
 * Binds the richview_channel_list_paging layout, whose root is a SafeViewPager with no bound
 * children, so the root and pager fields hold the same view.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.widget.SafeViewPager;

public final class RichviewChannelListPagingBinding implements ViewBinding {
  @NonNull
  private final SafeViewPager rootView;

  @NonNull
  public final SafeViewPager pager;

  private RichviewChannelListPagingBinding(@NonNull SafeViewPager rootView,
      @NonNull SafeViewPager pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public SafeViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewChannelListPagingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewChannelListPagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the pager itself, not parent, is returned; attaching happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.richview_channel_list_paging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewChannelListPagingBinding bind(@NonNull View rootView) {
    // Unlike the other bindings here, bind checks for null itself and throws NullPointerException
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup takes place; a root that is not a SafeViewPager throws ClassCastException
    // here.
    SafeViewPager pager = (SafeViewPager) rootView;

    return new RichviewChannelListPagingBinding((SafeViewPager) rootView, pager);
  }
}
