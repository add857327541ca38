/*
 * Binds the views of the next-article item layout: inflate builds the layout and passes its root
 * to bind, which finds the description, image and title children by ID and keeps them beside the
 * root. The root must itself be an ArticleItemNextArticleInChannelView, because it serves both as
 * getRoot() and as fragmentAnchor. Any missing child stops the binding with an exception naming
 * its ID.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.views.ArticleItemNextArticleInChannelView;
import com.lanrezo.online.presentation.widget.MolImageView;

/**
 * View binding for layout view_article_item_next_article.
 */
public final class ViewArticleItemNextArticleBinding implements ViewBinding {
  @NonNull
  private final ArticleItemNextArticleInChannelView rootView;

  @NonNull
  public final TextView articleDesc;

  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final ArticleItemNextArticleInChannelView fragmentAnchor;

  private ViewArticleItemNextArticleBinding(@NonNull ArticleItemNextArticleInChannelView rootView,
      @NonNull TextView articleDesc, @NonNull MolImageView articleImageView,
      @NonNull TextView articleTitle, @NonNull ArticleItemNextArticleInChannelView fragmentAnchor) {
    this.rootView = rootView;
    this.articleDesc = articleDesc;
    this.articleImageView = articleImageView;
    this.articleTitle = articleTitle;
    this.fragmentAnchor = fragmentAnchor;
  }

  @Override
  @NonNull
  public ArticleItemNextArticleInChannelView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleItemNextArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleItemNextArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root layout params for that parent.
    // The addView below does the attaching, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_article_item_next_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleItemNextArticleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its ID into id, so when a check breaks out, the message below names
    // the missing child. For example, it names R.id.article_title when only the title is absent.
    missingId: {
      id = R.id.article_desc;
      TextView articleDesc = ViewBindings.findChildViewById(rootView, id);
      if (articleDesc == null) {
        break missingId;
      }

      id = R.id.article_image_view;
      MolImageView articleImageView = ViewBindings.findChildViewById(rootView, id);
      if (articleImageView == null) {
        break missingId;
      }

      id = R.id.article_title;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      // fragmentAnchor is the root view itself rather than a child, so it and getRoot() return the
      // same object. A root of another class fails this cast with ClassCastException.
      ArticleItemNextArticleInChannelView fragmentAnchor = (ArticleItemNextArticleInChannelView) rootView;

      return new ViewArticleItemNextArticleBinding((ArticleItemNextArticleInChannelView) rootView,
          articleDesc, articleImageView, articleTitle, fragmentAnchor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
