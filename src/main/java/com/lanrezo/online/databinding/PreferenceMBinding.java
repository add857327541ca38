/*
 * Binds the preference_m layout, a LinearLayout root holding an ImageView, two TextViews and a
 * LinearLayout frame. The children are found by the platform ids android.R.id.icon, summary, title
 * and widget_frame rather than the app's own ids, so the layout must declare them with @android:id
 * names. inflate builds the root and passes it to bind, which checks the four ids in that order
 * and throws on the first one that is missing.
 */
package com.lanrezo.online.databinding;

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

import com.lanrezo.online.R;

public final class PreferenceMBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  /**
   * Because this field is typed LinearLayout, the view with the widget_frame id must be a
   * LinearLayout or a subclass. Otherwise assigning the generic lookup result throws a
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout widgetFrame;

  private PreferenceMBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView summary, @NonNull TextView title, @NonNull LinearLayout widgetFrame) {
    this.rootView = rootView;
    this.icon = icon;
    this.summary = summary;
    this.title = title;
    this.widgetFrame = widgetFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceMBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceMBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_m, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The four lookups all search the root's descendants. Only after they succeed is the root cast
   * to LinearLayout, so a missing child is reported before a wrong root type would be.
   */
  @NonNull
  public static PreferenceMBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      // These are framework ids, so a missing child is reported with the platform package, for
      // example android:id/icon.
      id = android.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = android.R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // widget_frame is required here like the other three ids. The layout must contain it even
      // when it has no children.
      id = android.R.id.widget_frame;
      LinearLayout widgetFrame = ViewBindings.findChildViewById(rootView, id);
      if (widgetFrame == null) {
        break missingId;
      }

      return new PreferenceMBinding((LinearLayout) rootView, icon, summary, title, widgetFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
