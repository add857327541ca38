/*
 * Binds the landazo_core_item_comment_lines layout: a LinearLayout root holding four plain Views,
 * reply_line_1 to reply_line_4, exposed as replyLine1 to replyLine4. Both the full and the hidden
 * comment bindings call bind on their reply_lines view, and inflate offers the same path for a
 * standalone copy. bind requires all four lines and reports the lowest-numbered missing one.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_item_comment_lines.
 */
public final class LandazoCoreItemCommentLinesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each line field is a plain View, so any widget type at these ids passes the lookup.
   */
  @NonNull
  public final View replyLine1;

  @NonNull
  public final View replyLine2;

  @NonNull
  public final View replyLine3;

  @NonNull
  public final View replyLine4;

  private LandazoCoreItemCommentLinesBinding(@NonNull LinearLayout rootView,
      @NonNull View replyLine1, @NonNull View replyLine2, @NonNull View replyLine3,
      @NonNull View replyLine4) {
    this.rootView = rootView;
    this.replyLine1 = replyLine1;
    this.replyLine2 = replyLine2;
    this.replyLine3 = replyLine3;
    this.replyLine4 = replyLine4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemCommentLinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemCommentLinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root stays unattached during inflation so bind is given the LinearLayout itself.
    View root = inflater.inflate(R.layout.landazo_core_item_comment_lines, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemCommentLinesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reply_line_1;
      View replyLine1 = ViewBindings.findChildViewById(rootView, id);
      if (replyLine1 == null) {
        break missingId;
      }

      id = R.id.reply_line_2;
      View replyLine2 = ViewBindings.findChildViewById(rootView, id);
      if (replyLine2 == null) {
        break missingId;
      }

      id = R.id.reply_line_3;
      View replyLine3 = ViewBindings.findChildViewById(rootView, id);
      if (replyLine3 == null) {
        break missingId;
      }

      id = R.id.reply_line_4;
      View replyLine4 = ViewBindings.findChildViewById(rootView, id);
      if (replyLine4 == null) {
        break missingId;
      }

      // Reached only with all four lines non-null; the root cast throws ClassCastException for any
      // root that is not a LinearLayout.
      return new LandazoCoreItemCommentLinesBinding((LinearLayout) rootView, replyLine1, replyLine2,
          replyLine3, replyLine4);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
