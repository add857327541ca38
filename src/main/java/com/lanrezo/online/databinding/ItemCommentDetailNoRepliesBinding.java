/*
 * Binds a comment-detail variant without replies, exposing only its bottom divider under a
 * LinearLayout root. With a single child to find, bind checks it directly and throws a
 * NullPointerException naming divider_bottom when it is absent. It does not need the labelled
 * block used by the bindings with several children.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ItemCommentDetailNoRepliesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerBottom;

  private ItemCommentDetailNoRepliesBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerBottom) {
    this.rootView = rootView;
    this.dividerBottom = dividerBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentDetailNoRepliesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentDetailNoRepliesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_comment_detail_no_replies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentDetailNoRepliesBinding bind(@NonNull View rootView) {
    int id = R.id.divider_bottom;
    // The lookup searches below the root view. A null result means the layout has no view with
    // this id.
    View dividerBottom = ViewBindings.findChildViewById(rootView, id);
    if (dividerBottom == null) {
      // The numeric id is turned into its full resource name so the message names the missing
      // view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast runs only after the divider is found. It throws ClassCastException if the root
    // is not a LinearLayout.
    return new ItemCommentDetailNoRepliesBinding((LinearLayout) rootView, dividerBottom);
  }
}
