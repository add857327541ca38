/*
 * Binds the compact header layout: a LinearLayout root holding an arrow ImageView, an
 * OnlineViewingUsersCounterView and two TextViews. It has the same counter and text fields as the
 * full header, plus the arrow. Each inflate call inflates the layout without attaching it and adds
 * the root to the parent only when asked. It then passes the root to bind, which resolves the four
 * children in order and throws on the first missing one.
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
import landaZo.core.view.onlineusersviewingcounter.OnlineViewingUsersCounterView;

/**
 * View binding for layout landazo_core_item_preconversation_header_compact.
 */
public final class LandazoCoreItemPreconversationHeaderCompactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved first in bind, so a layout missing both the arrow and a later view reports only the
   * arrow.
   */
  @NonNull
  public final ImageView landazoCoreArrow;

  @NonNull
  public final OnlineViewingUsersCounterView landazoCoreOnlineViewingUsers;

  @NonNull
  public final TextView landazoCoreTextCommentsCount;

  @NonNull
  public final TextView landazoCoreTextView;

  /**
   * Private, so a binding exists only after bind has confirmed all four children; callers use
   * inflate or bind instead.
   */
  private LandazoCoreItemPreconversationHeaderCompactBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView landazoCoreArrow,
      @NonNull OnlineViewingUsersCounterView landazoCoreOnlineViewingUsers,
      @NonNull TextView landazoCoreTextCommentsCount, @NonNull TextView landazoCoreTextView) {
    this.rootView = rootView;
    this.landazoCoreArrow = landazoCoreArrow;
    this.landazoCoreOnlineViewingUsers = landazoCoreOnlineViewingUsers;
    this.landazoCoreTextCommentsCount = landazoCoreTextCommentsCount;
    this.landazoCoreTextView = landazoCoreTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemPreconversationHeaderCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemPreconversationHeaderCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attaching is requested; otherwise the inflater
    // would add the root itself and the addView below would try to add it a second time.
    View root = inflater.inflate(R.layout.landazo_core_item_preconversation_header_compact, parent, false);
    if (attachToParent) {
      // parent is @Nullable, but this branch dereferences it, so attachToParent true needs a real
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemPreconversationHeaderCompactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id assignment precedes its lookup, so a break always leaves id naming the view that
      // just failed.
      id = R.id.landazo_core_arrow;
      ImageView landazoCoreArrow = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreArrow == null) {
        break missingId;
      }

      id = R.id.landazo_core_online_viewing_users;
      OnlineViewingUsersCounterView landazoCoreOnlineViewingUsers = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreOnlineViewingUsers == null) {
        break missingId;
      }

      id = R.id.landazo_core_text_comments_count;
      TextView landazoCoreTextCommentsCount = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTextCommentsCount == null) {
        break missingId;
      }

      id = R.id.landazo_core_text_view;
      TextView landazoCoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTextView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException if bind is given a view of
      // another type.
      return new LandazoCoreItemPreconversationHeaderCompactBinding((LinearLayout) rootView,
          landazoCoreArrow, landazoCoreOnlineViewingUsers, landazoCoreTextCommentsCount,
          landazoCoreTextView);
    }
    // For example, if the two TextViews exist but the counter view does not, id was last set to
    // landazo_core_online_viewing_users, and that name appears in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
