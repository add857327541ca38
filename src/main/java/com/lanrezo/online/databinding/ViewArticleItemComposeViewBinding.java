/*
 * Wraps the view_article_item_compose_view layout, a single ComposeView that serves as both root
 * and composeContainer. No child lookups are done.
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

public final class ViewArticleItemComposeViewBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  /**
   * The same ComposeView object as rootView, under its own name.
   */
  @NonNull
  public final ComposeView composeContainer;

  private ViewArticleItemComposeViewBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView composeContainer) {
    this.rootView = rootView;
    this.composeContainer = composeContainer;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleItemComposeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleItemComposeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when present, only shapes the layout params here. The view is added to it only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_article_item_compose_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleItemComposeViewBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so this check keeps both fields from holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields receive the root cast to ComposeView. A root of any other type throws
    // ClassCastException.
    ComposeView composeContainer = (ComposeView) rootView;
    return new ViewArticleItemComposeViewBinding((ComposeView) rootView, composeContainer);
  }
}
