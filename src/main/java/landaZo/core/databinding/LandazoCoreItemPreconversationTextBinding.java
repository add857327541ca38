/*
 * Binds a LinearLayout root holding an included avatar layout and a TextView. The avatar is
 * exposed as a nested LandazoCoreAvatarBinding and the text as a plain field. bind first finds and
 * wraps the include, then looks up the text view. It throws a NullPointerException with the
 * resource name of whichever lookup failed first.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_item_preconversation_text.
 */
public final class LandazoCoreItemPreconversationTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built by passing the include's root view to LandazoCoreAvatarBinding.bind inside this class's
   * bind.
   */
  @NonNull
  public final LandazoCoreAvatarBinding landazoCoreLayoutAvatar;

  @NonNull
  public final TextView landazoCoreTextview;

  private LandazoCoreItemPreconversationTextBinding(@NonNull LinearLayout rootView,
      @NonNull LandazoCoreAvatarBinding landazoCoreLayoutAvatar,
      @NonNull TextView landazoCoreTextview) {
    this.rootView = rootView;
    this.landazoCoreLayoutAvatar = landazoCoreLayoutAvatar;
    this.landazoCoreTextview = landazoCoreTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemPreconversationTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemPreconversationTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent only for layout params; the root is attached by the addView below, and only
    // when requested.
    View root = inflater.inflate(R.layout.landazo_core_item_preconversation_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemPreconversationTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.landazo_core_layout_avatar;
      View landazoCoreLayoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreLayoutAvatar == null) {
        break missingId;
      }
      // The nested bind runs before the text lookup, so the include is wrapped even when the text
      // view then turns out to be missing and the exception is thrown.
      LandazoCoreAvatarBinding binding_landazoCoreLayoutAvatar = LandazoCoreAvatarBinding.bind(landazoCoreLayoutAvatar);

      // Reassigning id here means a missing text view is reported as landazo_core_textview, not as
      // the avatar ID.
      id = R.id.landazo_core_textview;
      TextView landazoCoreTextview = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTextview == null) {
        break missingId;
      }

      return new LandazoCoreItemPreconversationTextBinding((LinearLayout) rootView,
          binding_landazoCoreLayoutAvatar, landazoCoreTextview);
    }
    // Reached by either break; id tells which of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
