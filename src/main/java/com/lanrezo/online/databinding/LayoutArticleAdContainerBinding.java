/*
 * Wraps the layout_article_ad_container layout, whose root FrameLayout is itself the adContainer
 * field. bind performs no id lookup, so it cannot fail on a missing child. It fails only on a null
 * root or one that is not a FrameLayout.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class LayoutArticleAdContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same view as rootView and getRoot, so views added here become direct children of
   * the root.
   */
  @NonNull
  public final FrameLayout adContainer;

  private LayoutArticleAdContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutArticleAdContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutArticleAdContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_article_ad_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutArticleAdContainerBinding bind(@NonNull View rootView) {
    // This explicit check exists because no lookup runs that would otherwise fail on a null root.
    // The message names only the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This throws a ClassCastException if the root is not a FrameLayout. The same root also fills
    // the rootView field.
    FrameLayout adContainer = (FrameLayout) rootView;

    return new LayoutArticleAdContainerBinding((FrameLayout) rootView, adContainer);
  }
}
