/*
 * Binds the view_video_up_next layout, a FrameLayout with a countdown progress bar, a RecyclerView
 * of videos, three text views and a play button, to typed fields. Both inflate overloads funnel
 * into bind, which is also the entry point for a view that is already inflated. bind requires all
 * six children and checks them one at a time. It stops at the first gap, so when two ids are
 * absent only the earlier one is reported.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ViewVideoUpNextBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ProgressBar progressCountdown;

  public final RecyclerView rvUpNextVideos;

  public final TextView tvCancel;

  public final TextView tvUpNext;

  public final TextView tvUpNextTitle;

  public final ImageButton videoUpNextPlay;

  /**
   * The constructor is private, so instances come only from bind after every child has been found,
   * and no field is null.
   */
  private ViewVideoUpNextBinding(FrameLayout rootView, ProgressBar progressCountdown,
      RecyclerView rvUpNextVideos, TextView tvCancel, TextView tvUpNext, TextView tvUpNextTitle,
      ImageButton videoUpNextPlay) {
    this.rootView = rootView;
    this.progressCountdown = progressCountdown;
    this.rvUpNextVideos = rvUpNextVideos;
    this.tvCancel = tvCancel;
    this.tvUpNext = tvUpNext;
    this.tvUpNextTitle = tvUpNextTitle;
    this.videoUpNextPlay = videoUpNextPlay;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * This passes a null parent and no attachment, which leaves the caller to add getRoot() to a
   * container.
   */
  public static ViewVideoUpNextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. It receives the root through addView
   * when attachToParent is true, and in that case it must not be null.
   */
  public static ViewVideoUpNextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_video_up_next, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewVideoUpNextBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so after a break it holds the id of the view just searched
    // for. For example, with tv_up_next absent, progress_countdown, rv_up_next_videos and
    // tv_cancel are found first, and then the error names tv_up_next.
    missingId: {
      id = R.id.progress_countdown;
      ProgressBar progressCountdown = ViewBindings.findChildViewById(rootView, id);
      if (progressCountdown == null) {
        break missingId;
      }

      id = R.id.rv_up_next_videos;
      RecyclerView rvUpNextVideos = ViewBindings.findChildViewById(rootView, id);
      if (rvUpNextVideos == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_up_next;
      TextView tvUpNext = ViewBindings.findChildViewById(rootView, id);
      if (tvUpNext == null) {
        break missingId;
      }

      id = R.id.tv_up_next_title;
      TextView tvUpNextTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpNextTitle == null) {
        break missingId;
      }

      id = R.id.video_up_next_play;
      ImageButton videoUpNextPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoUpNextPlay == null) {
        break missingId;
      }

      // The root is cast only now, so a root that is not a FrameLayout passes every child lookup
      // before it throws ClassCastException.
      return new ViewVideoUpNextBinding((FrameLayout) rootView, progressCountdown, rvUpNextVideos,
          tvCancel, tvUpNext, tvUpNextTitle, videoUpNextPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
