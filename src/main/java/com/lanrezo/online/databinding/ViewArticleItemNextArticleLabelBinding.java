/*
 * Binds the views of the next-article label layout: inflate builds the layout and passes its root
 * to bind. bind looks up the image and the source title by ID and stores them with the root, cast
 * to ArticleItemNextArticleInChannelLabelView. If either child is missing, bind throws instead of
 * returning a partial binding.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.views.ArticleItemNextArticleInChannelLabelView;

/**
 * View binding for layout view_article_item_next_article_label.
 */
public final class ViewArticleItemNextArticleLabelBinding implements ViewBinding {
  @NonNull
  private final ArticleItemNextArticleInChannelLabelView rootView;

  @NonNull
  public final ImageView articleImageView;

  @NonNull
  public final TextView sourceTitleTextview;

  private ViewArticleItemNextArticleLabelBinding(
      @NonNull ArticleItemNextArticleInChannelLabelView rootView,
      @NonNull ImageView articleImageView, @NonNull TextView sourceTitleTextview) {
    this.rootView = rootView;
    this.articleImageView = articleImageView;
    this.sourceTitleTextview = sourceTitleTextview;
  }

  @Override
  @NonNull
  public ArticleItemNextArticleInChannelLabelView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleItemNextArticleLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleItemNextArticleLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching happens through addView,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_article_item_next_article_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleItemNextArticleLabelBinding bind(@NonNull View rootView) {
    int id;
    // The image is checked before the source title, and id keeps the last ID tried, so the
    // exception below names the first child found missing. With both absent, it reports
    // article_image_view.
    missingId: {
      id = R.id.article_image_view;
      ImageView articleImageView = ViewBindings.findChildViewById(rootView, id);
      if (articleImageView == null) {
        break missingId;
      }

      id = R.id.source_title_textview;
      TextView sourceTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (sourceTitleTextview == null) {
        break missingId;
      }

      return new ViewArticleItemNextArticleLabelBinding(
          (ArticleItemNextArticleInChannelLabelView) rootView, articleImageView,
          sourceTitleTextview);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
