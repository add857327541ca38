/*
 * Binds the view_item_channel_editorial_banner_video_preview layout: a LinearLayout root whose
 * children are a LinearLayout background, title, description and affiliate texts, an
 * ExoPlayerSimpleView and an included feature sub-layout, with no image view. Each inflate
 * overload builds the view unattached and defers to bind. bind checks the six ids in declaration
 * order and wraps the included view in its own IncludeEditorialSingleBestFeatureBinding. It
 * constructs the holder only after the last check passes and otherwise throws with the name of the
 * first id not found.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.views.ExoPlayerSimpleView;

public final class ViewItemChannelEditorialBannerVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout articleChannelBackground;

  @NonNull
  public final TextView articleDesc;

  @NonNull
  public final IncludeEditorialSingleBestFeatureBinding articleFeatureWhite;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final TextView btnAffiliate;

  /**
   * Player view found by R.id.video_preview; it is the last child checked in bind.
   */
  @NonNull
  public final ExoPlayerSimpleView videoPreview;

  private ViewItemChannelEditorialBannerVideoPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout articleChannelBackground, @NonNull TextView articleDesc,
      @NonNull IncludeEditorialSingleBestFeatureBinding articleFeatureWhite,
      @NonNull TextView articleTitle, @NonNull TextView btnAffiliate,
      @NonNull ExoPlayerSimpleView videoPreview) {
    this.rootView = rootView;
    this.articleChannelBackground = articleChannelBackground;
    this.articleDesc = articleDesc;
    this.articleFeatureWhite = articleFeatureWhite;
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
  public static ViewItemChannelEditorialBannerVideoPreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelEditorialBannerVideoPreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the root; the addView below does, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_item_channel_editorial_banner_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelEditorialBannerVideoPreviewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.article_channel_background;
      LinearLayout articleChannelBackground = ViewBindings.findChildViewById(rootView, id);
      if (articleChannelBackground == null) {
        break missingId;
      }

      id = R.id.article_desc;
      TextView articleDesc = ViewBindings.findChildViewById(rootView, id);
      if (articleDesc == null) {
        break missingId;
      }

      id = R.id.article_feature_white;
      // Typed as View; only the nested binding below exposes the included layout's children.
      View articleFeatureWhite = ViewBindings.findChildViewById(rootView, id);
      if (articleFeatureWhite == null) {
        break missingId;
      }
      // The nested bind runs before the remaining outer lookups. A fault inside the included
      // layout is therefore reported by that class even if article_title or later ids are also
      // missing.
      IncludeEditorialSingleBestFeatureBinding binding_articleFeatureWhite = IncludeEditorialSingleBestFeatureBinding.bind(articleFeatureWhite);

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

      // All six lookups succeeded. The root is cast to LinearLayout, which throws
      // ClassCastException for any other root type.
      return new ViewItemChannelEditorialBannerVideoPreviewBinding((LinearLayout) rootView,
          articleChannelBackground, articleDesc, binding_articleFeatureWhite, articleTitle,
          btnAffiliate, videoPreview);
    }
    // Each lookup sets id before searching, so here it holds the id that came back null; its
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
