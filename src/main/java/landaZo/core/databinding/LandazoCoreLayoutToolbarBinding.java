/*
 * Binds the main toolbar layout: an androidx Toolbar root with a NotificationCounterTextView, a
 * notifications ImageView and a title TextView, all required. inflate creates the detached tree
 * and passes it to bind. bind checks the three ids in order (counter, icon, title) and constructs
 * the binding only once all are found; getRoot then hands back that Toolbar.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;
import landaZo.core.view.notificationsview.NotificationCounterTextView;

/**
 * View binding for layout landazo_core_layout_toolbar.
 */
public final class LandazoCoreLayoutToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * Typed as the custom counter view, so the layout must declare that class under this id; a plain
   * TextView there makes the lookup in bind fail with ClassCastException.
   */
  @NonNull
  public final NotificationCounterTextView landazoCoreNotificationCounter;

  @NonNull
  public final ImageView landazoCoreNotificationsIcon;

  @NonNull
  public final TextView toolbarTitle;

  private LandazoCoreLayoutToolbarBinding(@NonNull Toolbar rootView,
      @NonNull NotificationCounterTextView landazoCoreNotificationCounter,
      @NonNull ImageView landazoCoreNotificationsIcon, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.landazoCoreNotificationCounter = landazoCoreNotificationCounter;
    this.landazoCoreNotificationsIcon = landazoCoreNotificationsIcon;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreLayoutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreLayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only borrows its layout parameters. The returned view is the
    // toolbar, which bind needs as its root.
    View root = inflater.inflate(R.layout.landazo_core_layout_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreLayoutToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Example: if the counter is present but the icon is missing, id is left at
    // landazo_core_notifications_icon, and the exception message carries that resource's full
    // name.
    missingId: {
      id = R.id.landazo_core_notification_counter;
      NotificationCounterTextView landazoCoreNotificationCounter = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreNotificationCounter == null) {
        break missingId;
      }

      id = R.id.landazo_core_notifications_icon;
      ImageView landazoCoreNotificationsIcon = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreNotificationsIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new LandazoCoreLayoutToolbarBinding((Toolbar) rootView, landazoCoreNotificationCounter,
          landazoCoreNotificationsIcon, toolbarTitle);
    }
    // This is reached only through a break, so id always refers to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
