/*
 * Binds the richview_channel_list layout to typed fields. inflate turns the layout resource into a
 * view tree and passes its root to bind. bind looks up each required child by id in a fixed order
 * and hands them all to the private constructor. Callers can also call bind directly on a tree
 * that is already inflated. The first child that cannot be found stops binding with a
 * NullPointerException naming its id, so a returned binding never holds a null field.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.widget.NoSwipeViewPager;

public final class RichviewChannelListBinding implements ViewBinding {
  /**
   * Returned by getRoot; in this layout it is the same object as channelContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView btnUpdate;

  @NonNull
  public final FrameLayout channelBannerAdContainer;

  @NonNull
  public final LinearLayout channelBannerContainer;

  /**
   * Not searched for: bind casts the root view itself into this field, so it and rootView refer to
   * one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout channelContainer;

  @NonNull
  public final LinearLayout channelSponsoredContainer;

  @NonNull
  public final ImageView imSponsored;

  @NonNull
  public final ComposeView tabsSubChannels;

  @NonNull
  public final FrameLayout topContainer;

  @NonNull
  public final NoSwipeViewPager viewPager;

  private RichviewChannelListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView btnUpdate, @NonNull FrameLayout channelBannerAdContainer,
      @NonNull LinearLayout channelBannerContainer, @NonNull ConstraintLayout channelContainer,
      @NonNull LinearLayout channelSponsoredContainer, @NonNull ImageView imSponsored,
      @NonNull ComposeView tabsSubChannels, @NonNull FrameLayout topContainer,
      @NonNull NoSwipeViewPager viewPager) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.channelBannerAdContainer = channelBannerAdContainer;
    this.channelBannerContainer = channelBannerContainer;
    this.channelContainer = channelContainer;
    this.channelSponsoredContainer = channelSponsoredContainer;
    this.imSponsored = imSponsored;
    this.tabsSubChannels = tabsSubChannels;
    this.topContainer = topContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewChannelListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build layout parameters from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewChannelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the layout's own root comes back rather than parent;
    // when a parent is given, it still supplies layout parameters.
    View root = inflater.inflate(R.layout.richview_channel_list, parent, false);
    // A true flag needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a failed lookup throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static RichviewChannelListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break skips the return and lands on the error path with id still set to the failed
    // lookup; later lookups are not tried. For example, if btn_update is found but
    // channelBannerAdContainer is not, the message names channelBannerAdContainer.
    missingId: {
      id = R.id.btn_update;
      ComposeView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.channelBannerAdContainer;
      FrameLayout channelBannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelBannerAdContainer == null) {
        break missingId;
      }

      id = R.id.channelBannerContainer;
      LinearLayout channelBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelBannerContainer == null) {
        break missingId;
      }

      // The root is this container itself, so it is cast rather than searched for; a root of
      // another type throws ClassCastException here.
      ConstraintLayout channelContainer = (ConstraintLayout) rootView;

      id = R.id.channelSponsoredContainer;
      LinearLayout channelSponsoredContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelSponsoredContainer == null) {
        break missingId;
      }

      id = R.id.imSponsored;
      ImageView imSponsored = ViewBindings.findChildViewById(rootView, id);
      if (imSponsored == null) {
        break missingId;
      }

      id = R.id.tabs_sub_channels;
      ComposeView tabsSubChannels = ViewBindings.findChildViewById(rootView, id);
      if (tabsSubChannels == null) {
        break missingId;
      }

      id = R.id.topContainer;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NoSwipeViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new RichviewChannelListBinding((ConstraintLayout) rootView, btnUpdate,
          channelBannerAdContainer, channelBannerContainer, channelContainer,
          channelSponsoredContainer, imSponsored, tabsSubChannels, topContainer, viewPager);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
