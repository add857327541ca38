/*
 * Binds the landazo_core_item_comment_user layout, a LinearLayout root holding TextViews for
 * comment time, reply and user name and an ImageView reply dot. The full comment binding calls
 * bind on its landazo_core_user_info view, so this layout's four ids must exist inside that view.
 * inflate builds a standalone copy and reaches the same bind, which stops at the first missing id
 * and throws a NullPointerException naming it.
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
 * View binding for layout landazo_core_item_comment_user.
 */
public final class LandazoCoreItemCommentUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView landazoCoreCommentTime;

  @NonNull
  public final TextView landazoCoreReply;

  /**
   * The reply dot is the only ImageView here; a TextView placed at that id would fail the typed
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final ImageView landazoCoreReplyDot;

  @NonNull
  public final TextView landazoCoreUserName;

  private LandazoCoreItemCommentUserBinding(@NonNull LinearLayout rootView, @NonNull TextView landazoCoreCommentTime, @NonNull TextView landazoCoreReply, @NonNull ImageView landazoCoreReplyDot, @NonNull TextView landazoCoreUserName) {
    this.rootView = rootView;
    this.landazoCoreCommentTime = landazoCoreCommentTime;
    this.landazoCoreReply = landazoCoreReply;
    this.landazoCoreReplyDot = landazoCoreReplyDot;
    this.landazoCoreUserName = landazoCoreUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemCommentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemCommentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate does not attach, so bind receives this LinearLayout rather than the parent.
    View root = inflater.inflate(R.layout.landazo_core_item_comment_user, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemCommentUserBinding bind(@NonNull View rootView) {
    int id;
    // Order is time, reply, reply dot, user name. For example, if only landazo_core_user_name is
    // missing, the first three succeed and id ends on R.id.landazo_core_user_name.
    missingId: {
      id = R.id.landazo_core_comment_time;
      TextView landazoCoreCommentTime = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCommentTime == null) {
        break missingId;
      }

      id = R.id.landazo_core_reply;
      TextView landazoCoreReply = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreReply == null) {
        break missingId;
      }

      id = R.id.landazo_core_reply_dot;
      ImageView landazoCoreReplyDot = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreReplyDot == null) {
        break missingId;
      }

      id = R.id.landazo_core_user_name;
      TextView landazoCoreUserName = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreUserName == null) {
        break missingId;
      }

      // Argument order must match the constructor: time, reply, reply dot, user name; the root
      // cast requires a LinearLayout.
      return new LandazoCoreItemCommentUserBinding((LinearLayout) rootView, landazoCoreCommentTime, landazoCoreReply, landazoCoreReplyDot, landazoCoreUserName);
    }
    // Uses the id left from the block to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
