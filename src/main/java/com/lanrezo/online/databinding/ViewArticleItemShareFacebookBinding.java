/*
 * Binds the view_article_item_share_facebook layout to typed fields: a share button, two divider
 * images and the ConstraintLayout root, which also fills the constraintLayout field. inflate
 * builds the views and hands the root to bind. bind looks up each child by id and either returns a
 * complete binding or throws an exception naming the first id it could not find.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ViewArticleItemShareFacebookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnShareFacebook;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView dividerBottom;

  @NonNull
  public final ImageView dividerTop;

  private ViewArticleItemShareFacebookBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnShareFacebook, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView dividerBottom, @NonNull ImageView dividerTop) {
    this.rootView = rootView;
    this.btnShareFacebook = btnShareFacebook;
    this.constraintLayout = constraintLayout;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleItemShareFacebookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleItemShareFacebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root the parent's layout params without
    // attaching it; the addView below does the attaching, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_article_item_share_facebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleItemShareFacebookBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this block leaves id
    // holding the first view that was not found. For example, if dividerBottom is absent, the
    // search stops there, and the message names dividerBottom even when dividerTop is also absent.
    missingId: {
      id = R.id.btnShareFacebook;
      Button btnShareFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnShareFacebook == null) {
        break missingId;
      }

      // The root fills the constraintLayout role itself, so no lookup is needed; a root that is
      // not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.dividerBottom;
      ImageView dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.dividerTop;
      ImageView dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      return new ViewArticleItemShareFacebookBinding((ConstraintLayout) rootView, btnShareFacebook,
          constraintLayout, dividerBottom, dividerTop);
    }
    // getResourceName turns the numeric id into its package:id/name form, so the message reads
    // like Missing required view with ID: <package>:id/dividerTop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
