/*
 * Binds the view_article_item_view_more layout, whose root is an ArticleItemViewMoreView, and
 * exposes its one child, the btnViewMore button. inflate builds the root and passes it to bind,
 * which finds the button and then casts the root; a missing button raises an exception naming its
 * id.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.views.ArticleItemViewMoreView;

public final class ViewArticleItemViewMoreBinding implements ViewBinding {
  @NonNull
  private final ArticleItemViewMoreView rootView;

  @NonNull
  public final Button btnViewMore;

  private ViewArticleItemViewMoreBinding(@NonNull ArticleItemViewMoreView rootView,
      @NonNull Button btnViewMore) {
    this.rootView = rootView;
    this.btnViewMore = btnViewMore;
  }

  @Override
  @NonNull
  public ArticleItemViewMoreView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleItemViewMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleItemViewMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done by addView, which needs parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_article_item_view_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleItemViewMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so any exception from this method due to a missing view names
      // btnViewMore.
      id = R.id.btnViewMore;
      Button btnViewMore = ViewBindings.findChildViewById(rootView, id);
      if (btnViewMore == null) {
        break missingId;
      }

      // The root cast happens only after the button is found; a root of another type throws
      // ClassCastException here.
      return new ViewArticleItemViewMoreBinding((ArticleItemViewMoreView) rootView, btnViewMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
