/*
 * Wraps a video preview item layout with a FrameLayout root and four required children: a
 * LinearLayout background, a title, an affiliate button and an ExoPlayerSimpleView. The inflate
 * overloads build the view tree and hand it to bind. bind resolves each child by id in order and
 * returns a binding only when all are found; otherwise it throws with the resource name of the
 * first missing id.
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

public final class ViewItemChannelVideoPreviewBinding implements ViewBinding {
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

  private ViewItemChannelVideoPreviewBinding(@NonNull FrameLayout rootView,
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
  public static ViewItemChannelVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater does not apply the root's layout parameters from the XML, and
    // the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_item_channel_video_preview, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelVideoPreviewBinding bind(@NonNull View rootView) {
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

      return new ViewItemChannelVideoPreviewBinding((FrameLayout) rootView,
          articleChannelBackground, articleTitle, btnAffiliate, videoPreview);
    }
    // Reached only through a break, with id holding the lookup that failed; for example, a missing
    // video_preview gives a message ending in its resource name in package:id/video_preview form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
