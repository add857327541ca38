/*
 * Wraps the view_article_item_callout_footer layout, whose root FrameLayout is also exposed as
 * factboxBackground. bind does no lookups.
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

public final class ViewArticleItemCalloutFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same FrameLayout object as rootView, offered under its own name.
   */
  @NonNull
  public final FrameLayout factboxBackground;

  private ViewArticleItemCalloutFooterBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout factboxBackground) {
    this.rootView = rootView;
    this.factboxBackground = factboxBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleItemCalloutFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleItemCalloutFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent supplies layout params only. Attaching is done separately when attachToParent is
    // true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_article_item_callout_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleItemCalloutFooterBinding bind(@NonNull View rootView) {
    // A null root would pass the casts below and leave both fields null, so it is rejected up
    // front.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields take the root itself, so a root that is not a FrameLayout fails this cast.
    FrameLayout factboxBackground = (FrameLayout) rootView;
    return new ViewArticleItemCalloutFooterBinding((FrameLayout) rootView, factboxBackground);
  }
}
