/*
 * Provides typed access to the view_item_channel_editorial_big_picture_video_preview layout. Its
 * LinearLayout root contains a FrameLayout background, title, description and affiliate TextViews,
 * and an ExoPlayerSimpleView in place of an image. Both inflate overloads produce a detached view,
 * attach it to the parent only on request, and pass it to bind. bind resolves the five children
 * one at a time and builds the holder once all are found; a missing child aborts with a
 * NullPointerException that names its resource.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.views.ExoPlayerSimpleView;

public final class ViewItemChannelEditorialBigPictureVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout articleChannelBackground;

  @NonNull
  public final TextView articleDesc;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final TextView btnAffiliate;

  /**
   * Player view resolved last in bind from R.id.video_preview.
   */
  @NonNull
  public final ExoPlayerSimpleView videoPreview;

  private ViewItemChannelEditorialBigPictureVideoPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout articleChannelBackground, @NonNull TextView articleDesc,
      @NonNull TextView articleTitle, @NonNull TextView btnAffiliate,
      @NonNull ExoPlayerSimpleView videoPreview) {
    this.rootView = rootView;
    this.articleChannelBackground = articleChannelBackground;
    this.articleDesc = articleDesc;
    this.articleTitle = articleTitle;
    this.btnAffiliate = btnAffiliate;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelEditorialBigPictureVideoPreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent; the result is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelEditorialBigPictureVideoPreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so this call returns the layout root itself; parent, when
    // given, still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.view_item_channel_editorial_big_picture_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelEditorialBigPictureVideoPreviewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.article_channel_background;
      FrameLayout articleChannelBackground = ViewBindings.findChildViewById(rootView, id);
      if (articleChannelBackground == null) {
        break missingId;
      }

      id = R.id.article_desc;
      TextView articleDesc = ViewBindings.findChildViewById(rootView, id);
      if (articleDesc == null) {
        break missingId;
      }

      // The order of lookups decides which id is reported when several are absent. With both
      // article_title and video_preview missing, the message names article_title.
      id = R.id.article_title;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.btnAffiliate;
      TextView btnAffiliate = ViewBindings.findChildViewById(rootView, id);
      if (btnAffiliate == null) {
        break missingId;
      }

      id = R.id.video_preview;
      ExoPlayerSimpleView videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new ViewItemChannelEditorialBigPictureVideoPreviewBinding((LinearLayout) rootView,
          articleChannelBackground, articleDesc, articleTitle, btnAffiliate, videoPreview);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
