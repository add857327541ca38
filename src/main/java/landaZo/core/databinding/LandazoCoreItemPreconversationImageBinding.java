/*
 * Binds a LinearLayout root that contains an included avatar layout, and exposes that include as a
 * nested LandazoCoreAvatarBinding rather than a raw View. bind finds the include by ID and hands
 * it to LandazoCoreAvatarBinding.bind, so callers reach the avatar's own views through the nested
 * object.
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
 * View binding for layout landazo_core_item_preconversation_image.
 */
public final class LandazoCoreItemPreconversationImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the child with ID landazo_core_layout_avatar; its inner views are reached through this
   * nested binding.
   */
  @NonNull
  public final LandazoCoreAvatarBinding landazoCoreLayoutAvatar;

  private LandazoCoreItemPreconversationImageBinding(@NonNull LinearLayout rootView,
      @NonNull LandazoCoreAvatarBinding landazoCoreLayoutAvatar) {
    this.rootView = rootView;
    this.landazoCoreLayoutAvatar = landazoCoreLayoutAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemPreconversationImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemPreconversationImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_item_preconversation_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemPreconversationImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.landazo_core_layout_avatar;
      // Kept as a plain View here; the nested binding's bind receives it and works with its inner
      // views.
      View landazoCoreLayoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreLayoutAvatar == null) {
        break missingId;
      }
      // This method's null check covers only the include itself being absent; what happens to the
      // view afterwards is handled inside LandazoCoreAvatarBinding.bind.
      LandazoCoreAvatarBinding binding_landazoCoreLayoutAvatar = LandazoCoreAvatarBinding.bind(landazoCoreLayoutAvatar);

      return new LandazoCoreItemPreconversationImageBinding((LinearLayout) rootView,
          binding_landazoCoreLayoutAvatar);
    }
    // Reached only when the avatar include cannot be found, so the message always names
    // landazo_core_layout_avatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
