/*
 * Binds the search puff item, a LinearLayout holding a MolImageView and a title text view. bind
 * finds the image and then the title by id, and hands the root back both as the binding root and
 * as fragmentAnchor. A missing child ends the lookup early and raises an exception naming its
 * resource id.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewSearchItemPuffBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final TextView articleTitle;

  /**
   * Not a separate child: bind assigns it the root, so changes made through it also apply to what
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout fragmentAnchor;

  private ViewSearchItemPuffBinding(@NonNull LinearLayout rootView,
      @NonNull MolImageView articleImageView, @NonNull TextView articleTitle,
      @NonNull LinearLayout fragmentAnchor) {
    this.rootView = rootView;
    this.articleImageView = articleImageView;
    this.articleTitle = articleTitle;
    this.fragmentAnchor = fragmentAnchor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchItemPuffBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchItemPuffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_search_item_puff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchItemPuffBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The image is checked first, so if both children are absent, only article_image_view is
      // reported.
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

      // Taken by cast rather than looked up, so its only failure is a ClassCastException when the
      // root is not a LinearLayout.
      LinearLayout fragmentAnchor = (LinearLayout) rootView;

      return new ViewSearchItemPuffBinding((LinearLayout) rootView, articleImageView, articleTitle,
          fragmentAnchor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
