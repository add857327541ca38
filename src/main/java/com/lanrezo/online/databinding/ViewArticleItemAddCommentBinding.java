/*
 * Wraps the view_article_item_add_comment layout, whose whole content is one ComposeView serving
 * as both root and container. No child lookups take place.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class ViewArticleItemAddCommentBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  /**
   * The same object as rootView, exposed under a second name.
   */
  @NonNull
  public final ComposeView container;

  private ViewArticleItemAddCommentBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleItemAddCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleItemAddCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given. The view joins parent only if
    // attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_article_item_add_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleItemAddCommentBinding bind(@NonNull View rootView) {
    // Casting null would succeed and store nulls in both fields, so a null root is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast to ComposeView for container and again for the root field. A root of any
    // other type throws ClassCastException.
    ComposeView container = (ComposeView) rootView;
    return new ViewArticleItemAddCommentBinding((ComposeView) rootView, container);
  }
}
