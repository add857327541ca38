/*
 * Binds the search article item: a RelativeLayout root with date, description and title text views
 * and a MolImageView. bind looks up the four children in order, stops at the first one absent, and
 * then reuses the root itself as fragmentAnchor. As a result, getRoot and fragmentAnchor return
 * the same RelativeLayout.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewSearchItemArticleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView articleDate;

  @NonNull
  public final TextView articleDesc;

  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final TextView articleTitle;

  /**
   * This is the same object as rootView; bind fills both from a single cast.
   */
  @NonNull
  public final RelativeLayout fragmentAnchor;

  private ViewSearchItemArticleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView articleDate, @NonNull TextView articleDesc,
      @NonNull MolImageView articleImageView, @NonNull TextView articleTitle,
      @NonNull RelativeLayout fragmentAnchor) {
    this.rootView = rootView;
    this.articleDate = articleDate;
    this.articleDesc = articleDesc;
    this.articleImageView = articleImageView;
    this.articleTitle = articleTitle;
    this.fragmentAnchor = fragmentAnchor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchItemArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchItemArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent lets the root take layout params from it even when it is not
    // attached.
    View root = inflater.inflate(R.layout.view_search_item_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchItemArticleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.article_date;
      TextView articleDate = ViewBindings.findChildViewById(rootView, id);
      if (articleDate == null) {
        break missingId;
      }

      id = R.id.article_desc;
      TextView articleDesc = ViewBindings.findChildViewById(rootView, id);
      if (articleDesc == null) {
        break missingId;
      }

      // findChildViewById is generic in its return type, so a view of another class under this id
      // surfaces here as ClassCastException, not as null.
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

      // There is no lookup or null check: the root is taken as the anchor by cast, so this step
      // cannot trigger the missing-id exception.
      RelativeLayout fragmentAnchor = (RelativeLayout) rootView;

      return new ViewSearchItemArticleBinding((RelativeLayout) rootView, articleDate, articleDesc,
          articleImageView, articleTitle, fragmentAnchor);
    }
    // Any of the four ids can reach this point; a missing article_title, for example, leaves id
    // equal to R.id.article_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
