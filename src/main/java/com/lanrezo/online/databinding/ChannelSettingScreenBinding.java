/*
 * Binds the channel settings screen, whose LinearLayout root holds a RecyclerView, a FrameLayout
 * container and a CoordinatorLayout, each found by id. Both inflate paths go through bind. bind
 * throws a NullPointerException naming the first absent id before any binding is built.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ChannelSettingScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView channelRecyclerView;

  @NonNull
  public final FrameLayout coachmarkContainer;

  @NonNull
  public final CoordinatorLayout snackbarPosition;

  private ChannelSettingScreenBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView channelRecyclerView, @NonNull FrameLayout coachmarkContainer,
      @NonNull CoordinatorLayout snackbarPosition) {
    this.rootView = rootView;
    this.channelRecyclerView = channelRecyclerView;
    this.coachmarkContainer = coachmarkContainer;
    this.snackbarPosition = snackbarPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelSettingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelSettingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate(inflater) passes a null parent with attachToParent false, so that path never reaches
    // addView. The three-argument form needs a non-null parent when it is asked to attach.
    View root = inflater.inflate(R.layout.channel_setting_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelSettingScreenBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the error below can name the first missing view.
    int id;
    // Lookups run in this order: recycler view, container, then snackbar layout. If the recycler
    // view is missing, id stays R.id.channel_recycler_view and that name is thrown, even when the
    // other two are absent too.
    missingId: {
      id = R.id.channel_recycler_view;
      RecyclerView channelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (channelRecyclerView == null) {
        break missingId;
      }

      id = R.id.coachmarkContainer;
      FrameLayout coachmarkContainer = ViewBindings.findChildViewById(rootView, id);
      if (coachmarkContainer == null) {
        break missingId;
      }

      id = R.id.snackbarPosition;
      CoordinatorLayout snackbarPosition = ViewBindings.findChildViewById(rootView, id);
      if (snackbarPosition == null) {
        break missingId;
      }

      // Reached only when all three children are found. The root cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ChannelSettingScreenBinding((LinearLayout) rootView, channelRecyclerView,
          coachmarkContainer, snackbarPosition);
    }
    // The numeric id left by the failed lookup is turned into its resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
