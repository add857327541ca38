/*
 * Binds a comment detail block made of a message TextView and two nested sections: the comment
 * actions row and a user section. Each section is wrapped in its own binding. bind finds each
 * nested root by id and binds it at once, so one call builds the whole tree and can fail inside a
 * nested section. The root LinearLayout also serves as commentDetail.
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

public final class ItemCommentDetailContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemCommentActionsBinding commentActions;

  @NonNull
  public final LinearLayout commentDetail;

  @NonNull
  public final ItemCommentUserBinding commentUser;

  @NonNull
  public final TextView messageTextview;

  private ItemCommentDetailContentBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCommentActionsBinding commentActions, @NonNull LinearLayout commentDetail,
      @NonNull ItemCommentUserBinding commentUser, @NonNull TextView messageTextview) {
    this.rootView = rootView;
    this.commentActions = commentActions;
    this.commentDetail = commentDetail;
    this.commentUser = commentUser;
    this.messageTextview = messageTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentDetailContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentDetailContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_comment_detail_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentDetailContentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the error below can name the first missing view.
    int id;
    missingId: {
      // The actions container is looked up first. If it is absent, the name reported is
      // commentActions.
      id = R.id.commentActions;
      View commentActions = ViewBindings.findChildViewById(rootView, id);
      if (commentActions == null) {
        break missingId;
      }
      // A failure inside the nested bind throws that binding's own NullPointerException, naming an
      // inner id such as vote_up_button. That exception leaves this method directly, without
      // reaching the throw at its end.
      ItemCommentActionsBinding binding_commentActions = ItemCommentActionsBinding.bind(commentActions);

      // commentDetail is the root cast, so it is the same object that getRoot() returns.
      LinearLayout commentDetail = (LinearLayout) rootView;

      id = R.id.commentUser;
      View commentUser = ViewBindings.findChildViewById(rootView, id);
      if (commentUser == null) {
        break missingId;
      }
      // The user section is bound the same way as the actions row. The commentUser field holds
      // this nested binding, not the raw view found by id.
      ItemCommentUserBinding binding_commentUser = ItemCommentUserBinding.bind(commentUser);

      id = R.id.message_textview;
      TextView messageTextview = ViewBindings.findChildViewById(rootView, id);
      if (messageTextview == null) {
        break missingId;
      }

      // Reached only when both nested sections and the message view are found and bound.
      return new ItemCommentDetailContentBinding((LinearLayout) rootView, binding_commentActions,
          commentDetail, binding_commentUser, messageTextview);
    }
    // Only lookups made in this method reach this line. Errors from the nested binds have already
    // been thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
