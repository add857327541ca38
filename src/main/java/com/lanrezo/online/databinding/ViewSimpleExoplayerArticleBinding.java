/*
 * Binds view_simple_exoplayer_article into a parent supplied by the caller instead of creating its
 * own root. inflate adds the layout's views straight into that parent. bind then searches the
 * parent for the ad container, article image, overlay text, media control and TextureView, in that
 * order. The binding's root is the parent itself, typed only as View, so getRoot() returns
 * whatever container the caller passed. Any missing view stops the lookups with a
 * NullPointerException naming its id.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.videoplayer.ads.AdFrameLayout;
import com.lanrezo.online.presentation.videoplayer.view.mediacontrol.MolMediaControl;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewSimpleExoplayerArticleBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or the view passed to bind, without any cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AdFrameLayout adContainer;

  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final TextView externalAdvertOverlay;

  @NonNull
  public final MolMediaControl mediaControl;

  @NonNull
  public final TextureView textureView;

  private ViewSimpleExoplayerArticleBinding(@NonNull View rootView,
      @NonNull AdFrameLayout adContainer, @NonNull MolImageView articleImageView,
      @NonNull TextView externalAdvertOverlay, @NonNull MolMediaControl mediaControl,
      @NonNull TextureView textureView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.articleImageView = articleImageView;
    this.externalAdvertOverlay = externalAdvertOverlay;
    this.mediaControl = mediaControl;
    this.textureView = textureView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSimpleExoplayerArticleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the inflated views go straight into it; null is rejected before
    // inflation with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent and returns parent, so the result is discarded and bind is run on parent.
    inflater.inflate(R.layout.view_simple_exoplayer_article, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSimpleExoplayerArticleBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.ad_container;
      AdFrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.article_image_view;
      MolImageView articleImageView = ViewBindings.findChildViewById(rootView, id);
      if (articleImageView == null) {
        break missingId;
      }

      id = R.id.externalAdvertOverlay;
      TextView externalAdvertOverlay = ViewBindings.findChildViewById(rootView, id);
      if (externalAdvertOverlay == null) {
        break missingId;
      }

      id = R.id.media_control;
      MolMediaControl mediaControl = ViewBindings.findChildViewById(rootView, id);
      if (mediaControl == null) {
        break missingId;
      }

      id = R.id.texture_view;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      // rootView is stored as passed, so calling bind on any view keeps that view as the binding's
      // root.
      return new ViewSimpleExoplayerArticleBinding(rootView, adContainer, articleImageView,
          externalAdvertOverlay, mediaControl, textureView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
