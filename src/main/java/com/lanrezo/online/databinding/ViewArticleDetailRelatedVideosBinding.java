/*
 * Binds the view_article_detail_related_videos layout: an ArticleItemRelatedVideoGridView root
 * holding a ResizableGridView and a TextView under the platform id android.R.id.text1. It matches
 * the related-images binding except for the layout and the root type. Both children must be
 * present, or bind throws naming the first one missing.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.views.ArticleItemRelatedVideoGridView;
import com.lanrezo.online.presentation.views.ResizableGridView;

public final class ViewArticleDetailRelatedVideosBinding implements ViewBinding {
  @NonNull
  private final ArticleItemRelatedVideoGridView rootView;

  @NonNull
  public final ResizableGridView relatedGridview;

  @NonNull
  public final TextView text1;

  private ViewArticleDetailRelatedVideosBinding(
      @NonNull ArticleItemRelatedVideoGridView rootView,
      @NonNull ResizableGridView relatedGridview, @NonNull TextView text1) {
    this.rootView = rootView;
    this.relatedGridview = relatedGridview;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public ArticleItemRelatedVideoGridView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleDetailRelatedVideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleDetailRelatedVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent's layout params. attachToParent true
    // then adds the view and needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_article_detail_related_videos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleDetailRelatedVideosBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // The grid is looked up before the title text. For example, with the grid present but text1
    // absent, id holds android.R.id.text1 when the block is left.
    missingId: {
      id = R.id.related_gridview;
      ResizableGridView relatedGridview = ViewBindings.findChildViewById(rootView, id);
      if (relatedGridview == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // A root that is not an ArticleItemRelatedVideoGridView fails here with a
      // ClassCastException, and only after both children were found.
      return new ViewArticleDetailRelatedVideosBinding((ArticleItemRelatedVideoGridView) rootView,
          relatedGridview, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
