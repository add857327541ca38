/*
 * Binds the view_article_item_callout_title layout: a FrameLayout root that doubles as
 * factboxBackground and contains an ArticleItemParagraphView found by R.id.callout_title. bind
 * searches for the paragraph view first and throws naming its id when it is absent. Only then does
 * it take the root as the background.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.views.ArticleItemParagraphView;

public final class ViewArticleItemCalloutTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under the root by R.id.callout_title during bind.
   */
  @NonNull
  public final ArticleItemParagraphView calloutTitle;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final FrameLayout factboxBackground;

  private ViewArticleItemCalloutTitleBinding(@NonNull FrameLayout rootView,
      @NonNull ArticleItemParagraphView calloutTitle,
      @NonNull FrameLayout factboxBackground) {
    this.rootView = rootView;
    this.calloutTitle = calloutTitle;
    this.factboxBackground = factboxBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleItemCalloutTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleItemCalloutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given. Attaching to it happens only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_article_item_callout_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleItemCalloutTitleBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // Only one child is required. If it is missing, id still holds R.id.callout_title and the root
    // is never cast.
    missingId: {
      id = R.id.callout_title;
      ArticleItemParagraphView calloutTitle = ViewBindings.findChildViewById(rootView, id);
      if (calloutTitle == null) {
        break missingId;
      }

      // The cast runs after the lookup, so a missing title is reported before a root that is not a
      // FrameLayout would fail here.
      FrameLayout factboxBackground = (FrameLayout) rootView;

      return new ViewArticleItemCalloutTitleBinding((FrameLayout) rootView, calloutTitle,
          factboxBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
