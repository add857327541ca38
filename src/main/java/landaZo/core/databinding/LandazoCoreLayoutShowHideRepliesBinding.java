/*
 * Binds the show/hide-replies layout, whose LinearLayout root holds an ImageView and an included
 * layout wrapped by LandazoCoreItemCommentLinesBinding. bind resolves the image, then the included
 * root, and hands that root to the nested binding before building this one. Callers reach the
 * included views through replyLines.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_layout_show_hide_replies.
 */
public final class LandazoCoreLayoutShowHideRepliesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView replyLeaf;

  /**
   * Built in bind from the view found under reply_lines; the nested binding is created during this
   * class's bind call.
   */
  @NonNull
  public final LandazoCoreItemCommentLinesBinding replyLines;

  private LandazoCoreLayoutShowHideRepliesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView replyLeaf, @NonNull LandazoCoreItemCommentLinesBinding replyLines) {
    this.rootView = rootView;
    this.replyLeaf = replyLeaf;
    this.replyLines = replyLines;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreLayoutShowHideRepliesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreLayoutShowHideRepliesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_layout_show_hide_replies, parent, false);
    if (attachToParent) {
      // This branch needs a non-null parent; a null one throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreLayoutShowHideRepliesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reply_leaf;
      ImageView replyLeaf = ViewBindings.findChildViewById(rootView, id);
      if (replyLeaf == null) {
        break missingId;
      }

      id = R.id.reply_lines;
      // Found as a plain View because only its presence is checked here. The nested bind on the
      // next line receives it, and any exception from that call passes straight out of this method
      // without the missing-ID message built below.
      View replyLines = ViewBindings.findChildViewById(rootView, id);
      if (replyLines == null) {
        break missingId;
      }
      LandazoCoreItemCommentLinesBinding binding_replyLines = LandazoCoreItemCommentLinesBinding.bind(replyLines);

      return new LandazoCoreLayoutShowHideRepliesBinding((LinearLayout) rootView, replyLeaf,
          binding_replyLines);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
