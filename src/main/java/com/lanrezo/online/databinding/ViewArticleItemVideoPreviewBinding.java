/*
 * Binds the view_article_item_video_preview layout into a parent the caller supplies, exposing the
 * title summary, bullets, play icon, text container, video player, its container and its gradient
 * image. inflate adds the layout's views straight into parent, then bind locates each child under
 * parent and returns the binding only once all seven are found. getRoot returns that parent, not a
 * view created by the layout.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.views.ArticleItemBlobView;
import com.lanrezo.online.presentation.home.views.ExoPlayerSimpleView;
import com.lanrezo.online.presentation.home.views.article.ArticleSummaryView;

public final class ViewArticleItemVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ArticleSummaryView articleTitle;

  @NonNull
  public final ArticleItemBlobView bullets;

  @NonNull
  public final ImageView imPlay;

  @NonNull
  public final LinearLayout llTextContainer;

  @NonNull
  public final ExoPlayerSimpleView videoPreview;

  @NonNull
  public final FrameLayout videoPreviewContainer;

  @NonNull
  public final ImageView videoPreviewGradient;

  private ViewArticleItemVideoPreviewBinding(@NonNull View rootView,
      @NonNull ArticleSummaryView articleTitle, @NonNull ArticleItemBlobView bullets,
      @NonNull ImageView imPlay, @NonNull LinearLayout llTextContainer,
      @NonNull ExoPlayerSimpleView videoPreview, @NonNull FrameLayout videoPreviewContainer,
      @NonNull ImageView videoPreviewGradient) {
    this.rootView = rootView;
    this.articleTitle = articleTitle;
    this.bullets = bullets;
    this.imPlay = imPlay;
    this.llTextContainer = llTextContainer;
    this.videoPreview = videoPreview;
    this.videoPreviewContainer = videoPreviewContainer;
    this.videoPreviewGradient = videoPreviewGradient;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleItemVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent serves as the binding's root, so a null parent is rejected before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the new views to parent, which is
    // why parent itself is handed to bind.
    inflater.inflate(R.layout.view_article_item_video_preview, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewArticleItemVideoPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order article_title, bullets, imPlay, ll_text_container, video_preview,
      // video_preview_container, video_preview_gradient; the exception names the first one absent,
      // so with both imPlay and video_preview missing it reports imPlay.
      id = R.id.article_title;
      ArticleSummaryView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.bullets;
      ArticleItemBlobView bullets = ViewBindings.findChildViewById(rootView, id);
      if (bullets == null) {
        break missingId;
      }

      id = R.id.imPlay;
      ImageView imPlay = ViewBindings.findChildViewById(rootView, id);
      if (imPlay == null) {
        break missingId;
      }

      id = R.id.ll_text_container;
      LinearLayout llTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTextContainer == null) {
        break missingId;
      }

      // video_preview and video_preview_container are looked up separately by id, so the binding
      // does not depend on how the two are nested.
      id = R.id.video_preview;
      ExoPlayerSimpleView videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      id = R.id.video_preview_container;
      FrameLayout videoPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoPreviewContainer == null) {
        break missingId;
      }

      id = R.id.video_preview_gradient;
      ImageView videoPreviewGradient = ViewBindings.findChildViewById(rootView, id);
      if (videoPreviewGradient == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View containing all seven children can be bound.
      return new ViewArticleItemVideoPreviewBinding(rootView, articleTitle, bullets, imPlay,
          llTextContainer, videoPreview, videoPreviewContainer, videoPreviewGradient);
    }
    // When the block is left early, id still names the failed lookup, and getResourceName gives
    // its package:id/name form for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
