/*
 * Binds the view_article_item_columns layout, an ArticleItemColumnsView root containing a
 * RecyclerView found by R.id.rv_columns. The RecyclerView must be present or bind throws naming
 * its id. The root is cast only after the RecyclerView is found.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.views.ArticleItemColumnsView;

public final class ViewArticleItemColumnsBinding implements ViewBinding {
  @NonNull
  private final ArticleItemColumnsView rootView;

  /**
   * Looked up under the root by R.id.rv_columns in bind.
   */
  @NonNull
  public final RecyclerView rvColumns;

  private ViewArticleItemColumnsBinding(@NonNull ArticleItemColumnsView rootView,
      @NonNull RecyclerView rvColumns) {
    this.rootView = rootView;
    this.rvColumns = rvColumns;
  }

  @Override
  @NonNull
  public ArticleItemColumnsView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleItemColumnsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleItemColumnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, yields layout params without attaching. Attaching happens only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.view_article_item_columns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleItemColumnsBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // A missing RecyclerView leaves id at R.id.rv_columns, so the exception message names that
    // resource.
    missingId: {
      id = R.id.rv_columns;
      RecyclerView rvColumns = ViewBindings.findChildViewById(rootView, id);
      if (rvColumns == null) {
        break missingId;
      }

      // A root of a type other than ArticleItemColumnsView throws ClassCastException here.
      return new ViewArticleItemColumnsBinding((ArticleItemColumnsView) rootView, rvColumns);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
