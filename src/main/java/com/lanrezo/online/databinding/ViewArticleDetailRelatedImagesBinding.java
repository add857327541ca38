/*
 * Binds the view_article_detail_related_images layout. Its root is an
 * ArticleItemRelatedImageGridView containing a ResizableGridView and a TextView with the platform
 * id android.R.id.text1. bind checks the grid first, then the text, and throws naming the first
 * one absent. Only when both are found does it cast the root and build the holder.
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
import com.lanrezo.online.presentation.article.views.ArticleItemRelatedImageGridView;
import com.lanrezo.online.presentation.views.ResizableGridView;

public final class ViewArticleDetailRelatedImagesBinding implements ViewBinding {
  @NonNull
  private final ArticleItemRelatedImageGridView rootView;

  @NonNull
  public final ResizableGridView relatedGridview;

  @NonNull
  public final TextView text1;

  private ViewArticleDetailRelatedImagesBinding(
      @NonNull ArticleItemRelatedImageGridView rootView,
      @NonNull ResizableGridView relatedGridview, @NonNull TextView text1) {
    this.rootView = rootView;
    this.relatedGridview = relatedGridview;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public ArticleItemRelatedImageGridView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleDetailRelatedImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleDetailRelatedImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, supplies layout params only. Attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_article_detail_related_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleDetailRelatedImagesBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // If related_gridview is missing, id still holds R.id.related_gridview at the break, and the
    // text lookup is never tried. text1 is found through the framework id, not the app's R.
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

      // The cast runs only after both lookups succeed, so a missing child is reported before a
      // wrong root type would be.
      return new ViewArticleDetailRelatedImagesBinding((ArticleItemRelatedImageGridView) rootView,
          relatedGridview, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
