/*
 * Binds a ConstraintLayout item made of an included avatar layout and a TextView. inflate builds
 * the views and calls bind, which resolves the avatar root first, wraps it in its own binding and
 * then finds the TextView. Any missing id ends in a NullPointerException naming it.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

public final class LandazoCoreItemCommentAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding for the included avatar layout rather than a view; its inner views are reached through
   * it.
   */
  @NonNull
  public final LandazoCoreAvatarBinding landazoCoreLayoutAvatar;

  @NonNull
  public final TextView landazoCoreTextWriteComment;

  private LandazoCoreItemCommentAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull LandazoCoreAvatarBinding landazoCoreLayoutAvatar,
      @NonNull TextView landazoCoreTextWriteComment) {
    this.rootView = rootView;
    this.landazoCoreLayoutAvatar = landazoCoreLayoutAvatar;
    this.landazoCoreTextWriteComment = landazoCoreTextWriteComment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemCommentAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemCommentAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so both inflate forms share the same bind path. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.landazo_core_item_comment_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemCommentAddBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a break reports the missing one.
    int id;
    missingId: {
      id = R.id.landazo_core_layout_avatar;
      // A null here also covers a root that is not a ViewGroup, because such a root has no
      // children to search.
      View landazoCoreLayoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreLayoutAvatar == null) {
        break missingId;
      }
      // Any exception from the avatar binding's own lookups passes straight out of this method.
      LandazoCoreAvatarBinding landazoCoreLayoutAvatarBinding = LandazoCoreAvatarBinding.bind(landazoCoreLayoutAvatar);

      id = R.id.landazo_core_text_write_comment;
      TextView landazoCoreTextWriteComment = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTextWriteComment == null) {
        break missingId;
      }

      // The root is cast only here, so a wrong root type shows up only after both lookups succeed.
      return new LandazoCoreItemCommentAddBinding((ConstraintLayout) rootView,
          landazoCoreLayoutAvatarBinding, landazoCoreTextWriteComment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
