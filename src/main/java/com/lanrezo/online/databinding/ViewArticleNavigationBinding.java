/*
 * Binds the article navigation layout, whose root is an ArticleNavigationView, to four nested
 * bindings: the next and previous article items and a label for each. inflate builds the view tree
 * from R.layout.view_article_navigation and hands the root to bind. bind looks up each child by
 * ID, passes it to that child's own binding class and stores the result in a final field. The
 * lookups run in a fixed order, and the first missing ID stops the search and becomes the message
 * of a NullPointerException, so a binding is returned only when all four children exist.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.views.ArticleNavigationView;

public final class ViewArticleNavigationBinding implements ViewBinding {
  @NonNull
  private final ArticleNavigationView rootView;

  @NonNull
  public final ViewArticleItemNextArticleBinding nextArticle;

  @NonNull
  public final ViewArticleItemNextArticleLabelBinding nextArticleLabel;

  @NonNull
  public final ViewArticleItemPreviousArticleBinding previousArticle;

  @NonNull
  public final ViewArticleItemPreviousArticleLabelBinding previousArticleLabel;

  private ViewArticleNavigationBinding(@NonNull ArticleNavigationView rootView,
      @NonNull ViewArticleItemNextArticleBinding nextArticle,
      @NonNull ViewArticleItemNextArticleLabelBinding nextArticleLabel,
      @NonNull ViewArticleItemPreviousArticleBinding previousArticle,
      @NonNull ViewArticleItemPreviousArticleLabelBinding previousArticleLabel) {
    this.rootView = rootView;
    this.nextArticle = nextArticle;
    this.nextArticleLabel = nextArticleLabel;
    this.previousArticle = previousArticle;
    this.previousArticleLabel = previousArticleLabel;
  }

  @Override
  @NonNull
  public ArticleNavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here because attachToParent is passed as false;
    // attaching is done separately by addView, so passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_article_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleNavigationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor. id is reassigned before
    // each lookup, so after a break it names the view that was not found. For example, if
    // next_article is found but next_article_label is not, id is R.id.next_article_label when the
    // break happens.
    missingId: {
      id = R.id.next_article;
      View nextArticle = ViewBindings.findChildViewById(rootView, id);
      if (nextArticle == null) {
        break missingId;
      }
      // The found child view, not the root, is what the nested binding is built from.
      ViewArticleItemNextArticleBinding binding_nextArticle = ViewArticleItemNextArticleBinding.bind(nextArticle);

      id = R.id.next_article_label;
      View nextArticleLabel = ViewBindings.findChildViewById(rootView, id);
      if (nextArticleLabel == null) {
        break missingId;
      }
      ViewArticleItemNextArticleLabelBinding binding_nextArticleLabel = ViewArticleItemNextArticleLabelBinding.bind(nextArticleLabel);

      id = R.id.previous_article;
      View previousArticle = ViewBindings.findChildViewById(rootView, id);
      if (previousArticle == null) {
        break missingId;
      }
      ViewArticleItemPreviousArticleBinding binding_previousArticle = ViewArticleItemPreviousArticleBinding.bind(previousArticle);

      id = R.id.previous_article_label;
      View previousArticleLabel = ViewBindings.findChildViewById(rootView, id);
      if (previousArticleLabel == null) {
        break missingId;
      }
      ViewArticleItemPreviousArticleLabelBinding binding_previousArticleLabel = ViewArticleItemPreviousArticleLabelBinding.bind(previousArticleLabel);

      // The cast requires the layout's root to be an ArticleNavigationView; a root of any other
      // type throws ClassCastException here.
      return new ViewArticleNavigationBinding((ArticleNavigationView) rootView, binding_nextArticle,
          binding_nextArticleLabel, binding_previousArticle, binding_previousArticleLabel);
    }
    // getResourceName turns the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
