/*
 * Binds the item_channel_horizontal_bar layout, a FrameLayout root holding one TextView exposed as
 * channelTitle. Callers either inflate it, optionally into a parent, or bind a root they already
 * have. bind fails with a NullPointerException that names channel_title when that child is absent.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ItemChannelHorizontalBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView channelTitle;

  private ItemChannelHorizontalBarBinding(@NonNull FrameLayout rootView,
      @NonNull TextView channelTitle) {
    this.rootView = rootView;
    this.channelTitle = channelTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelHorizontalBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false gives the root layout params from that parent
   * without adding it. Passing true adds it immediately, which requires a non-null parent.
   */
  @NonNull
  public static ItemChannelHorizontalBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_channel_horizontal_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * channelTitle is searched among the root's descendants, so the channel_title id must be on a
   * child and not on the root. The root must also be a FrameLayout for the cast in the return.
   */
  @NonNull
  public static ItemChannelHorizontalBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.channel_title;
      TextView channelTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelTitle == null) {
        break missingId;
      }

      return new ItemChannelHorizontalBarBinding((FrameLayout) rootView, channelTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
