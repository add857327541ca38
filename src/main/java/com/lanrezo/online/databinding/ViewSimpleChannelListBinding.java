/*
 * Binds view_simple_channel_list, whose root is a SafeAreaFrameLayout holding a RecyclerView, a
 * LoadingView and a SwipeRefreshLayout. bind looks up channel_list, loading_container and
 * swipe_refresh by id in that order and stops at the first missing one with a NullPointerException
 * naming it. channelListContainer is not looked up; it is the root itself, so it and getRoot() are
 * the same object. Both inflate overloads leave the root detached from any parent unless
 * attachToParent requests addView.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.views.LoadingView;
import com.lanrezo.online.presentation.views.SafeAreaFrameLayout;

public final class ViewSimpleChannelListBinding implements ViewBinding {
  @NonNull
  private final SafeAreaFrameLayout rootView;

  @NonNull
  public final RecyclerView channelList;

  /**
   * Same instance as the root view, not a separate child.
   */
  @NonNull
  public final SafeAreaFrameLayout channelListContainer;

  @NonNull
  public final LoadingView loadingContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ViewSimpleChannelListBinding(@NonNull SafeAreaFrameLayout rootView,
      @NonNull RecyclerView channelList, @NonNull SafeAreaFrameLayout channelListContainer,
      @NonNull LoadingView loadingContainer, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.channelList = channelList;
    this.channelListContainer = channelListContainer;
    this.loadingContainer = loadingContainer;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SafeAreaFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSimpleChannelListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSimpleChannelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_simple_channel_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSimpleChannelListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.channel_list;
      RecyclerView channelList = ViewBindings.findChildViewById(rootView, id);
      if (channelList == null) {
        break missingId;
      }

      // Assigned between two lookups but needs no id; if the root is not a SafeAreaFrameLayout
      // this throws ClassCastException after channel_list has already been found.
      SafeAreaFrameLayout channelListContainer = (SafeAreaFrameLayout) rootView;

      id = R.id.loading_container;
      LoadingView loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // All three children have resolved; the root is cast again for the root field, so
      // channelListContainer and rootView hold the same reference.
      return new ViewSimpleChannelListBinding((SafeAreaFrameLayout) rootView, channelList,
          channelListContainer, loadingContainer, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
