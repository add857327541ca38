/*
 * Binds the avatar layout, holding the avatar image and the online indicator under a
 * ConstraintLayout root. inflate loads landazo_core_avatar and hands the root to bind, which looks
 * up the image, then the indicator, and builds the binding only when both exist; otherwise it
 * throws a NullPointerException with the missing id's resource name.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * Typed references for landazo_core_avatar: the avatar image and the online indicator, both
 * required.
 */
public final class LandazoCoreAvatarBinding implements ViewBinding {
  /**
   * Returned by getRoot; set from the root cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView landazoCoreAvatar;

  @NonNull
  public final ImageView landazoCoreUserOnlineIndicator;

  private LandazoCoreAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView landazoCoreAvatar, @NonNull ImageView landazoCoreUserOnlineIndicator) {
    this.rootView = rootView;
    this.landazoCoreAvatar = landazoCoreAvatar;
    this.landazoCoreUserOnlineIndicator = landazoCoreUserOnlineIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets its layout parameters apply; the manual addView
    // then attaches the view only when asked, and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.landazo_core_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreAvatarBinding bind(@NonNull View rootView) {
    int id;
    // id holds the lookup in progress. For example, if the avatar is found but the indicator is
    // not, the message names landazo_core_user_online_indicator.
    missingId: {
      id = R.id.landazo_core_avatar;
      ImageView landazoCoreAvatar = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreAvatar == null) {
        break missingId;
      }

      id = R.id.landazo_core_user_online_indicator;
      ImageView landazoCoreUserOnlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreUserOnlineIndicator == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after both
      // lookups have passed.
      return new LandazoCoreAvatarBinding((ConstraintLayout) rootView, landazoCoreAvatar,
          landazoCoreUserOnlineIndicator);
    }
    // Only reached through a break; getResourceName turns the failed id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
