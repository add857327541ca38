/*
 * Inflates or binds the item_reply_detail layout, whose single child is an included comment detail
 * layout. bind finds the included root by id and wraps it in its own
 * ItemCommentDetailContentBinding, so the nested views come through that object. A missing include
 * stops bind with a NullPointerException naming its id.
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

/**
 * View binding for layout item_reply_detail.
 */
public final class ItemReplyDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a plain view: the included layout's views are reached as
   * commentDetail's own fields.
   */
  @NonNull
  public final ItemCommentDetailContentBinding commentDetail;

  private ItemReplyDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCommentDetailContentBinding commentDetail) {
    this.rootView = rootView;
    this.commentDetail = commentDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReplyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_reply_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReplyDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set first so that, if the lookup fails, the error names commentDetail.
      id = R.id.commentDetail;
      View commentDetail = ViewBindings.findChildViewById(rootView, id);
      if (commentDetail == null) {
        break missingId;
      }
      // The nested bind runs its own checks, so a view missing inside the included layout throws
      // from there, naming that inner view's id.
      ItemCommentDetailContentBinding binding_commentDetail = ItemCommentDetailContentBinding.bind(commentDetail);

      // The cast requires a LinearLayout root, otherwise ClassCastException.
      return new ItemReplyDetailBinding((LinearLayout) rootView, binding_commentDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
