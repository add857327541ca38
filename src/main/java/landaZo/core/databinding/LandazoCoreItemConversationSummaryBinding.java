/*
 * Binds the landazo_core_item_conversation_summary layout: a LinearLayout root holding an
 * OnlineViewingUsersCounterView, a CustomSpinner and a TextView. Both inflate overloads create the
 * tree and pass it to bind. bind looks up the three children in a fixed order and builds the
 * holder, or throws a NullPointerException naming the first id it could not find.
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
import landaZo.core.view.CustomSpinner;
import landaZo.core.view.onlineusersviewingcounter.OnlineViewingUsersCounterView;

/**
 * View binding for layout landazo_core_item_conversation_summary.
 */
public final class LandazoCoreItemConversationSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed with the project's own view classes; this holder only stores these references and calls
   * nothing on them.
   */
  @NonNull
  public final OnlineViewingUsersCounterView landazoCoreOnlineViewingUsers;

  @NonNull
  public final CustomSpinner spSorting;

  @NonNull
  public final TextView tvCommentsCount;

  private LandazoCoreItemConversationSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull OnlineViewingUsersCounterView landazoCoreOnlineViewingUsers,
      @NonNull CustomSpinner spSorting, @NonNull TextView tvCommentsCount) {
    this.rootView = rootView;
    this.landazoCoreOnlineViewingUsers = landazoCoreOnlineViewingUsers;
    this.spSorting = spSorting;
    this.tvCommentsCount = tvCommentsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemConversationSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params on the root, and the root is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemConversationSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; attaching happens afterwards only when
    // asked.
    View root = inflater.inflate(R.layout.landazo_core_item_conversation_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemConversationSummaryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run landazo_core_online_viewing_users, spSorting, tvCommentsCount. For example, with
    // the counter view and spSorting found but no tvCommentsCount, the message names
    // tvCommentsCount.
    missingId: {
      id = R.id.landazo_core_online_viewing_users;
      // The generic lookup result is cast to the declared type on assignment. A view of another
      // class under this id throws ClassCastException here, not the NullPointerException below.
      OnlineViewingUsersCounterView landazoCoreOnlineViewingUsers = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreOnlineViewingUsers == null) {
        break missingId;
      }

      id = R.id.spSorting;
      CustomSpinner spSorting = ViewBindings.findChildViewById(rootView, id);
      if (spSorting == null) {
        break missingId;
      }

      id = R.id.tvCommentsCount;
      TextView tvCommentsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentsCount == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed.
      return new LandazoCoreItemConversationSummaryBinding((LinearLayout) rootView,
          landazoCoreOnlineViewingUsers, spSorting, tvCommentsCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
