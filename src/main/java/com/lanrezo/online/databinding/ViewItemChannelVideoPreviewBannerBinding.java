/*
 * Wraps a video preview banner layout with a FrameLayout root, exposing a background container, a
 * title, an affiliate button and an ExoPlayerSimpleView. Callers inflate through either overload
 * or bind an existing view. bind looks up all four children in a fixed order and throws on the
 * first one missing, so every field of a returned binding is non-null.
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

public final class ViewItemChannelVideoPreviewBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout articleChannelBackground;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final TextView btnAffiliate;

  @NonNull
  public final ExoPlayerSimpleView videoPreview;

  private ViewItemChannelVideoPreviewBannerBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout articleChannelBackground, @NonNull TextView articleTitle,
      @NonNull TextView btnAffiliate, @NonNull ExoPlayerSimpleView videoPreview) {
    this.rootView = rootView;
    this.articleChannelBackground = articleChannelBackground;
    this.articleTitle = articleTitle;
    this.btnAffiliate = btnAffiliate;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelVideoPreviewBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelVideoPreviewBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent with attach set to false, so that bind gets the
    // layout root; attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_item_channel_video_preview_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelVideoPreviewBannerBinding bind(@NonNull View rootView) {
    // The search order decides which view the error names: if both article_title and video_preview
    // are absent, the break happens at article_title and video_preview is never searched.
    int id;
    missingId: {
      id = R.id.article_channel_background;
      LinearLayout articleChannelBackground = ViewBindings.findChildViewById(rootView, id);
      if (articleChannelBackground == null) {
        break missingId;
      }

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

      // The root must be a FrameLayout, or this cast throws ClassCastException even after all four
      // lookups succeed.
      return new ViewItemChannelVideoPreviewBannerBinding((FrameLayout) rootView,
          articleChannelBackground, articleTitle, btnAffiliate, videoPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
