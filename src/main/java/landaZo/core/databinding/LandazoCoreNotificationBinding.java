/*
 * Wraps one inflated notification layout so callers reach its close icon, counter, title, icon and
 * second text view through typed fields instead of repeated id lookups. Either inflate overload
 * builds the view tree and hands it to bind, which looks up each child by id in a fixed order and
 * builds the object only after all of them are found. bind can also be called on an included
 * notification view, as the regular pre-conversation binding does.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;
import landaZo.core.view.notificationsview.NotificationCounterTextView;

/**
 * Holds the views of the landazo_core_notification layout. Instances come only from bind, which
 * checks every required view first, so no field is null once the object exists.
 */
public final class LandazoCoreNotificationBinding implements ViewBinding {
  /**
   * Same object as landazoCoreNotificationRoot; kept private so the ViewBinding contract is met
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView landazoCoreNotificationClose;

  @NonNull
  public final NotificationCounterTextView landazoCoreNotificationCounter;

  /**
   * Not looked up by id: bind casts the root itself, so this field and getRoot return one
   * instance.
   */
  @NonNull
  public final ConstraintLayout landazoCoreNotificationRoot;

  @NonNull
  public final AppCompatTextView landazoCoreNotificationTitle;

  @NonNull
  public final ImageView landazoCoreNotificationsIcon;

  @NonNull
  public final AppCompatTextView landazoCoreViewNotification;

  private LandazoCoreNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView landazoCoreNotificationClose,
      @NonNull NotificationCounterTextView landazoCoreNotificationCounter,
      @NonNull ConstraintLayout landazoCoreNotificationRoot,
      @NonNull AppCompatTextView landazoCoreNotificationTitle,
      @NonNull ImageView landazoCoreNotificationsIcon,
      @NonNull AppCompatTextView landazoCoreViewNotification) {
    this.rootView = rootView;
    this.landazoCoreNotificationClose = landazoCoreNotificationClose;
    this.landazoCoreNotificationCounter = landazoCoreNotificationCounter;
    this.landazoCoreNotificationRoot = landazoCoreNotificationRoot;
    this.landazoCoreNotificationTitle = landazoCoreNotificationTitle;
    this.landazoCoreNotificationsIcon = landazoCoreNotificationsIcon;
    this.landazoCoreViewNotification = landazoCoreViewNotification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree detached, with no parent to size layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the attach step below runs at most once and
    // the same root is bound either way; when attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.landazo_core_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.landazo_core_notification_close;
      AppCompatImageView landazoCoreNotificationClose = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreNotificationClose == null) {
        break missingId;
      }

      id = R.id.landazo_core_notification_counter;
      NotificationCounterTextView landazoCoreNotificationCounter = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreNotificationCounter == null) {
        break missingId;
      }

      // The cast comes after the close and counter checks, so a root lacking those children is
      // reported as a missing view before a wrong root type could raise a ClassCastException.
      ConstraintLayout landazoCoreNotificationRoot = (ConstraintLayout) rootView;

      id = R.id.landazo_core_notification_title;
      AppCompatTextView landazoCoreNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreNotificationTitle == null) {
        break missingId;
      }

      id = R.id.landazo_core_notifications_icon;
      // Typed as a plain ImageView, unlike the AppCompat close icon, so only ImageView methods are
      // available on this field without a cast.
      ImageView landazoCoreNotificationsIcon = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreNotificationsIcon == null) {
        break missingId;
      }

      id = R.id.landazo_core_view_notification;
      AppCompatTextView landazoCoreViewNotification = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreViewNotification == null) {
        break missingId;
      }

      // The root is cast again here for the private field; both casts yield the same reference.
      return new LandazoCoreNotificationBinding((ConstraintLayout) rootView,
          landazoCoreNotificationClose, landazoCoreNotificationCounter, landazoCoreNotificationRoot,
          landazoCoreNotificationTitle, landazoCoreNotificationsIcon, landazoCoreViewNotification);
    }
    // id still holds the lookup that failed, so the message names one view, in the form
    // "package:id/landazo_core_notification_close" when the close icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
