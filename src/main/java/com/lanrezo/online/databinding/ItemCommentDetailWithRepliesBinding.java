/*
 * Binds the comment-detail variant that has replies: a bottom divider, a replies divider and a
 * CommentsRepliesTextView under a LinearLayout root. Both inflate paths go through bind. bind
 * finds the three children in order and builds the binding only when all exist. Otherwise it
 * throws a NullPointerException naming the first id that was not found.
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
import com.lanrezo.online.presentation.comment.views.CommentsRepliesTextView;

public final class ItemCommentDetailWithRepliesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerReplies;

  @NonNull
  public final CommentsRepliesTextView repliesTextview;

  private ItemCommentDetailWithRepliesBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerBottom, @NonNull View dividerReplies,
      @NonNull CommentsRepliesTextView repliesTextview) {
    this.rootView = rootView;
    this.dividerBottom = dividerBottom;
    this.dividerReplies = dividerReplies;
    this.repliesTextview = repliesTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentDetailWithRepliesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentDetailWithRepliesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The addView below does the attaching and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_comment_detail_with_replies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentDetailWithRepliesBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the error below can name the first missing view.
    int id;
    // Lookups run in this order: bottom divider, replies divider, replies text. If both dividers
    // are absent, divider_bottom is the name reported.
    missingId: {
      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.divider_replies;
      View dividerReplies = ViewBindings.findChildViewById(rootView, id);
      if (dividerReplies == null) {
        break missingId;
      }

      id = R.id.replies_textview;
      // The result is cast to CommentsRepliesTextView on assignment. A view with this id of
      // another class throws ClassCastException rather than the missing-view error.
      CommentsRepliesTextView repliesTextview = ViewBindings.findChildViewById(rootView, id);
      if (repliesTextview == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. A root that is not a LinearLayout makes the
      // cast throw.
      return new ItemCommentDetailWithRepliesBinding((LinearLayout) rootView, dividerBottom,
          dividerReplies, repliesTextview);
    }
    // id still holds the lookup that failed. getResourceName turns it into the name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
