/*
 * Binds the notifications screen layout to typed view fields. inflate builds the view tree and
 * then calls bind, which looks up the close image, the counter text view and the list by id. If
 * any of them is absent, bind reports the first missing one by its resource name instead of
 * returning a partly filled binding. The root LinearLayout is exposed both through getRoot and as
 * landazoCoreNotificationRoot.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;
import landaZo.core.view.notificationsview.NotificationCounterTextView;

/**
 * View binding for layout landazo_core_activity_notifications.
 */
public final class LandazoCoreActivityNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView landazoCoreClose;

  @NonNull
  public final NotificationCounterTextView landazoCoreNotificationCounter;

  /**
   * Same object as rootView, since bind casts the root itself into this field.
   */
  @NonNull
  public final LinearLayout landazoCoreNotificationRoot;

  @NonNull
  public final RecyclerView landazoCoreNotificationsList;

  private LandazoCoreActivityNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView landazoCoreClose,
      @NonNull NotificationCounterTextView landazoCoreNotificationCounter,
      @NonNull LinearLayout landazoCoreNotificationRoot,
      @NonNull RecyclerView landazoCoreNotificationsList) {
    this.rootView = rootView;
    this.landazoCoreClose = landazoCoreClose;
    this.landazoCoreNotificationCounter = landazoCoreNotificationCounter;
    this.landazoCoreNotificationRoot = landazoCoreNotificationRoot;
    this.landazoCoreNotificationsList = landazoCoreNotificationsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.landazo_core_activity_notifications, parent, false);
    // Passing true with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreActivityNotificationsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the id being searched, and
    // that value feeds the error message below.
    missingId: {
      id = R.id.landazo_core_close;
      // Searches the root's descendants, not the root itself, and returns null when there is no
      // match.
      ImageView landazoCoreClose = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreClose == null) {
        break missingId;
      }

      id = R.id.landazo_core_notification_counter;
      NotificationCounterTextView landazoCoreNotificationCounter = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreNotificationCounter == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout landazoCoreNotificationRoot = (LinearLayout) rootView;

      id = R.id.landazo_core_notifications_list;
      RecyclerView landazoCoreNotificationsList = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreNotificationsList == null) {
        break missingId;
      }

      return new LandazoCoreActivityNotificationsBinding((LinearLayout) rootView, landazoCoreClose,
          landazoCoreNotificationCounter, landazoCoreNotificationRoot,
          landazoCoreNotificationsList);
    }
    // getResourceName turns the int id into a readable name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
