/*
 * Binds the view_article_item_authors layout: an ArticleItemAuthorsView root with a divider view
 * and a TextView under the platform id android.R.id.text1. bind requires both children, looks up
 * divider first, and throws naming whichever is missing first.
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
import com.lanrezo.online.presentation.article.views.ArticleItemAuthorsView;

public final class ViewArticleItemAuthorsBinding implements ViewBinding {
  @NonNull
  private final ArticleItemAuthorsView rootView;

  /**
   * Typed as a plain View, so only View methods are available through it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView text1;

  private ViewArticleItemAuthorsBinding(@NonNull ArticleItemAuthorsView rootView,
      @NonNull View divider, @NonNull TextView text1) {
    this.rootView = rootView;
    this.divider = divider;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public ArticleItemAuthorsView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleItemAuthorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleItemAuthorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when present, provides layout params. The view is attached to it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_article_item_authors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleItemAuthorsBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // A failed lookup leaves id at the id just tried. For example, if divider is absent, the error
    // names R.id.divider and text1 is never searched.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // Both children were found, so only the root cast remains. It throws ClassCastException if
      // the root is not an ArticleItemAuthorsView.
      return new ViewArticleItemAuthorsBinding((ArticleItemAuthorsView) rootView, divider, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
