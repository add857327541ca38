/*
 * Binds the landazo_core_item_comment_hidden layout, a LinearLayout root with a removal-cause
 * TextView, a separator view, a reply leaf ImageView and two nested bindings for the
 * show/hide-replies control and the reply lines. It reuses the landazo_view_more_replies,
 * reply_leaf and reply_lines ids and the binding classes that the full comment layout uses, so
 * those fields have the same types in both bindings. inflate builds the tree and calls bind, which
 * throws a NullPointerException naming the first missing id.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_item_comment_hidden.
 */
public final class LandazoCoreItemCommentHiddenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * TextView at landazo_core_cause_removal; it is the first lookup in bind, so if it is missing no
   * other id is checked.
   */
  @NonNull
  public final TextView landazoCoreCauseRemoval;

  /**
   * Plain View with no type check beyond View, so any widget at this id is accepted.
   */
  @NonNull
  public final View landazoCoreViewCommentSeparator;

  @NonNull
  public final LandazoCoreLayoutShowHideRepliesBinding landazoViewMoreReplies;

  @NonNull
  public final ImageView replyLeaf;

  /**
   * Same lines binding class the full comment uses; its bind requires reply_line_1 to reply_line_4
   * inside the reply_lines view.
   */
  @NonNull
  public final LandazoCoreItemCommentLinesBinding replyLines;

  private LandazoCoreItemCommentHiddenBinding(@NonNull LinearLayout rootView,
      @NonNull TextView landazoCoreCauseRemoval, @NonNull View landazoCoreViewCommentSeparator,
      @NonNull LandazoCoreLayoutShowHideRepliesBinding landazoViewMoreReplies,
      @NonNull ImageView replyLeaf, @NonNull LandazoCoreItemCommentLinesBinding replyLines) {
    this.rootView = rootView;
    this.landazoCoreCauseRemoval = landazoCoreCauseRemoval;
    this.landazoCoreViewCommentSeparator = landazoCoreViewCommentSeparator;
    this.landazoViewMoreReplies = landazoViewMoreReplies;
    this.replyLeaf = replyLeaf;
    this.replyLines = replyLines;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemCommentHiddenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemCommentHiddenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate leaves the root unattached so bind receives this layout's LinearLayout; attaching is
    // done next.
    View root = inflater.inflate(R.layout.landazo_core_item_comment_hidden, parent, false);
    // parent must be non-null here when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemCommentHiddenBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it on the failing id. For example, it ends
    // as R.id.reply_leaf when the cause text, separator and replies control exist but the leaf
    // does not.
    missingId: {
      id = R.id.landazo_core_cause_removal;
      TextView landazoCoreCauseRemoval = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCauseRemoval == null) {
        break missingId;
      }

      id = R.id.landazo_core_view_comment_separator;
      View landazoCoreViewCommentSeparator = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreViewCommentSeparator == null) {
        break missingId;
      }

      id = R.id.landazo_view_more_replies;
      View landazoViewMoreReplies = ViewBindings.findChildViewById(rootView, id);
      if (landazoViewMoreReplies == null) {
        break missingId;
      }
      // The nested bind runs before reply_leaf is looked up, so an exception from it leaves this
      // method first.
      LandazoCoreLayoutShowHideRepliesBinding binding_landazoViewMoreReplies = LandazoCoreLayoutShowHideRepliesBinding.bind(landazoViewMoreReplies);

      id = R.id.reply_leaf;
      ImageView replyLeaf = ViewBindings.findChildViewById(rootView, id);
      if (replyLeaf == null) {
        break missingId;
      }

      id = R.id.reply_lines;
      View replyLines = ViewBindings.findChildViewById(rootView, id);
      if (replyLines == null) {
        break missingId;
      }
      // The lines bind throws its own NullPointerException for a missing reply line, and that
      // exception passes through unchanged.
      LandazoCoreItemCommentLinesBinding binding_replyLines = LandazoCoreItemCommentLinesBinding.bind(replyLines);

      // The cast requires a LinearLayout root; another root type throws ClassCastException here.
      return new LandazoCoreItemCommentHiddenBinding((LinearLayout) rootView,
          landazoCoreCauseRemoval, landazoCoreViewCommentSeparator, binding_landazoViewMoreReplies,
          replyLeaf, binding_replyLines);
    }
    // The message names the resource for the id where the block stopped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
