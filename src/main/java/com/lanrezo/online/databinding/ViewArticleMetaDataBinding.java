/*
 * Binds the view_article_meta_data layout: a RelativeLayout root that also fills the container
 * field, plus author, comments, dot and time TextViews, a FrameLayout of author images and two
 * author ImageViews. inflate builds the root and passes it to bind, which finds each child in a
 * fixed order and either returns a full binding or throws an exception naming the first id it
 * could not find.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ViewArticleMetaDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final FrameLayout authorImages;

  @NonNull
  public final TextView comments;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView dot;

  @NonNull
  public final ImageView imAuthor1;

  @NonNull
  public final ImageView imAuthor2;

  @NonNull
  public final TextView timeAgo;

  private ViewArticleMetaDataBinding(@NonNull RelativeLayout rootView, @NonNull TextView author,
      @NonNull FrameLayout authorImages, @NonNull TextView comments,
      @NonNull RelativeLayout container, @NonNull TextView dot, @NonNull ImageView imAuthor1,
      @NonNull ImageView imAuthor2, @NonNull TextView timeAgo) {
    this.rootView = rootView;
    this.author = author;
    this.authorImages = authorImages;
    this.comments = comments;
    this.container = container;
    this.dot = dot;
    this.imAuthor1 = imAuthor1;
    this.imAuthor2 = imAuthor2;
    this.timeAgo = timeAgo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleMetaDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleMetaDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root the parent's layout params without
    // attaching it; when attachToParent is true, the addView below needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_article_meta_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleMetaDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so breaking out of the block leaves it naming the first
      // missing view. For example, if both dot and timeAgo are absent, the exception reports dot
      // because it is checked first.
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.authorImages;
      FrameLayout authorImages = ViewBindings.findChildViewById(rootView, id);
      if (authorImages == null) {
        break missingId;
      }

      id = R.id.comments;
      TextView comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      // The root fills the container role itself, so no lookup is done; rootView and container end
      // up as the same RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.dot;
      TextView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.imAuthor1;
      ImageView imAuthor1 = ViewBindings.findChildViewById(rootView, id);
      if (imAuthor1 == null) {
        break missingId;
      }

      id = R.id.imAuthor2;
      ImageView imAuthor2 = ViewBindings.findChildViewById(rootView, id);
      if (imAuthor2 == null) {
        break missingId;
      }

      id = R.id.timeAgo;
      TextView timeAgo = ViewBindings.findChildViewById(rootView, id);
      if (timeAgo == null) {
        break missingId;
      }

      // The root is cast again here, so a root that is not a RelativeLayout would already have
      // failed at the container cast above.
      return new ViewArticleMetaDataBinding((RelativeLayout) rootView, author, authorImages,
          comments, container, dot, imAuthor1, imAuthor2, timeAgo);
    }
    // getResourceName turns the remembered numeric id into its package:id/name form, so the
    // message reads like Missing required view with ID: <package>:id/dot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
