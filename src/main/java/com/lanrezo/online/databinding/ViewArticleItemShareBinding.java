/*
 * Wraps the view_article_item_share layout, whose root is itself a ComposeView, so this binding
 * holds one view under two names. Callers either inflate the layout here or pass an already
 * inflated root to bind, which rejects null and casts it.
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

public final class ViewArticleItemShareBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView shareContainer;

  private ViewArticleItemShareBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView shareContainer) {
    this.rootView = rootView;
    this.shareContainer = shareContainer;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleItemShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleItemShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so that it only supplies layout params;
    // attaching is done by addView afterward, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_article_item_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleItemShareBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the share container itself, so both fields point to the same ComposeView; a root
    // of any other type throws ClassCastException here.
    ComposeView shareContainer = (ComposeView) rootView;

    return new ViewArticleItemShareBinding((ComposeView) rootView, shareContainer);
  }
}
