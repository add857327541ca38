/*
 * Binds the view_article_item_sponsor_name layout, whose root is an ArticleItemSponsorNameView
 * with no child fields, so the binding only gives typed access to that root.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.views.ArticleItemSponsorNameView;

public final class ViewArticleItemSponsorNameBinding implements ViewBinding {
  @NonNull
  private final ArticleItemSponsorNameView rootView;

  private ViewArticleItemSponsorNameBinding(@NonNull ArticleItemSponsorNameView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ArticleItemSponsorNameView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleItemSponsorNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleItemSponsorNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent only supplies layout params; when it is true, the addView
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.view_article_item_sponsor_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleItemSponsorNameBinding bind(@NonNull View rootView) {
    // There are no child lookups here, and casting null in Java yields null, so without this check
    // a null root would pass through into the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ArticleItemSponsorNameView throws ClassCastException here.
    return new ViewArticleItemSponsorNameBinding((ArticleItemSponsorNameView) rootView);
  }
}
