/*
 * Binds a row of comment actions under a LinearLayout root: new-comment and reply buttons, a share
 * image button, up and down CommentRateButton views and a divider. The root also serves as
 * commentActionsContainer, so that field and getRoot() return the same view. inflate passes the
 * inflated root to bind. bind builds the binding only after all six children are found and
 * otherwise throws a NullPointerException naming the first missing id.
 * ItemCommentDetailContentBinding calls this bind on its nested actions view, so a failure here
 * also surfaces through that binding.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.comment.views.CommentRateButton;

public final class ItemCommentActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout commentActionsContainer;

  @NonNull
  public final Button newCommentButton;

  @NonNull
  public final View postDivider;

  @NonNull
  public final Button replyCommentButton;

  @NonNull
  public final ImageButton shareCommentButton;

  @NonNull
  public final CommentRateButton voteDownButton;

  @NonNull
  public final CommentRateButton voteUpButton;

  private ItemCommentActionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout commentActionsContainer, @NonNull Button newCommentButton,
      @NonNull View postDivider, @NonNull Button replyCommentButton,
      @NonNull ImageButton shareCommentButton, @NonNull CommentRateButton voteDownButton,
      @NonNull CommentRateButton voteUpButton) {
    this.rootView = rootView;
    this.commentActionsContainer = commentActionsContainer;
    this.newCommentButton = newCommentButton;
    this.postDivider = postDivider;
    this.replyCommentButton = replyCommentButton;
    this.shareCommentButton = shareCommentButton;
    this.voteDownButton = voteDownButton;
    this.voteUpButton = voteUpButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent lets it set the root's layout params, while false defers
    // attaching to addView. That means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_comment_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentActionsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the error below can name the first missing view.
    int id;
    missingId: {
      // The container is the root itself and is cast before any lookup. A root that is not a
      // LinearLayout throws ClassCastException even if every child is present.
      LinearLayout commentActionsContainer = (LinearLayout) rootView;

      id = R.id.new_comment_button;
      Button newCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (newCommentButton == null) {
        break missingId;
      }

      id = R.id.postDivider;
      View postDivider = ViewBindings.findChildViewById(rootView, id);
      if (postDivider == null) {
        break missingId;
      }

      id = R.id.reply_comment_button;
      Button replyCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (replyCommentButton == null) {
        break missingId;
      }

      id = R.id.share_comment_button;
      ImageButton shareCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (shareCommentButton == null) {
        break missingId;
      }

      // The down vote is checked before the up vote, so if both are absent the error names
      // vote_down_button.
      id = R.id.vote_down_button;
      // The found view is cast to CommentRateButton on assignment. A view with this id of another
      // class throws ClassCastException instead of reaching the missing-view path.
      CommentRateButton voteDownButton = ViewBindings.findChildViewById(rootView, id);
      if (voteDownButton == null) {
        break missingId;
      }

      id = R.id.vote_up_button;
      CommentRateButton voteUpButton = ViewBindings.findChildViewById(rootView, id);
      if (voteUpButton == null) {
        break missingId;
      }

      // Reached only when all six lookups pass. The root is cast a second time here, for the root
      // field.
      return new ItemCommentActionsBinding((LinearLayout) rootView, commentActionsContainer,
          newCommentButton, postDivider, replyCommentButton, shareCommentButton, voteDownButton,
          voteUpButton);
    }
    // The id still holds the lookup that failed. Its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
