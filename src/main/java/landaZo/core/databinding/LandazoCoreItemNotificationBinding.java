/*
 * Binds the landazo_core_item_notification layout: a LinearLayout root holding an
 * AppCompatTextView, an ImageView and a NotificationTextView. Both inflate overloads create the
 * tree and pass it to bind. bind looks up the three children by id in that order and either builds
 * the holder or throws a NullPointerException naming the first id that was not found.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;
import landaZo.core.view.notificationsview.NotificationTextView;

/**
 * View binding for layout landazo_core_item_notification.
 */
public final class LandazoCoreItemNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as AppCompatTextView rather than TextView, so callers get that subtype without
   * casting.
   */
  @NonNull
  public final AppCompatTextView landazoCoreDate;

  @NonNull
  public final ImageView landazoCoreNotificationAvatar;

  @NonNull
  public final NotificationTextView landazoCoreNotificationMessage;

  private LandazoCoreItemNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView landazoCoreDate, @NonNull ImageView landazoCoreNotificationAvatar,
      @NonNull NotificationTextView landazoCoreNotificationMessage) {
    this.rootView = rootView;
    this.landazoCoreDate = landazoCoreDate;
    this.landazoCoreNotificationAvatar = landazoCoreNotificationAvatar;
    this.landazoCoreNotificationMessage = landazoCoreNotificationMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the root itself, with layout params that
    // fit parent, which is what bind expects.
    View root = inflater.inflate(R.layout.landazo_core_item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the message. With the date view present but both the avatar and the
    // message view absent, only landazo_core_notification_avatar is reported.
    missingId: {
      id = R.id.landazo_core_date;
      AppCompatTextView landazoCoreDate = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreDate == null) {
        break missingId;
      }

      id = R.id.landazo_core_notification_avatar;
      ImageView landazoCoreNotificationAvatar = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreNotificationAvatar == null) {
        break missingId;
      }

      id = R.id.landazo_core_notification_message;
      // The generic lookup is cast to NotificationTextView on assignment, so a view of another
      // class under this id throws ClassCastException rather than reaching the break.
      NotificationTextView landazoCoreNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreNotificationMessage == null) {
        break missingId;
      }

      return new LandazoCoreItemNotificationBinding((LinearLayout) rootView, landazoCoreDate,
          landazoCoreNotificationAvatar, landazoCoreNotificationMessage);
    }
    // The message uses the full resource name of the failed id, not its integer value, so it stays
    // readable in a stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
