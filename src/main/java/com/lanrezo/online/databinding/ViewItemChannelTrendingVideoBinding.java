/*
 * Binds the trending-video channel item layout, whose FrameLayout root holds a caption TextView
 * and an ArticleItemVideoView. The inflate overloads inflate
 * R.layout.view_item_channel_trending_video and hand the result to bind. bind looks for the
 * caption and then the player, and throws an error naming whichever is missing first.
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
import com.lanrezo.online.presentation.article.video.ArticleItemVideoView;

public final class ViewItemChannelTrendingVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ArticleItemVideoView videoPlayer;

  /**
   * Private; bind is the only caller and passes non-null views only.
   */
  private ViewItemChannelTrendingVideoBinding(@NonNull FrameLayout rootView,
      @NonNull TextView caption, @NonNull ArticleItemVideoView videoPlayer) {
    this.rootView = rootView;
    this.caption = caption;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelTrendingVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelTrendingVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the inflated FrameLayout; attaching happens below.
    View root = inflater.inflate(R.layout.view_item_channel_trending_video, parent, false);
    // parent has to be non-null on this path, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelTrendingVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A break leaves id holding the id of the view not found, either caption or videoPlayer, in
    // that order.
    missingId: {
      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      ArticleItemVideoView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // Throws ClassCastException when the root given to bind is not a FrameLayout.
      return new ViewItemChannelTrendingVideoBinding((FrameLayout) rootView, caption, videoPlayer);
    }
    // The message carries the resource name, not the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
