/*
 * Binds the widget_list_channel_item layout to typed fields: inflate builds the tree and passes
 * its root to bind, which finds three required descendants by ID and stores them with the root.
 * The root must be a LinearLayout, and fragmentAnchor is that root itself, so changes through
 * either field affect the same view.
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

public final class WidgetListChannelItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentAnchor;

  @NonNull
  public final View menuColorView;

  @NonNull
  public final ImageView menuImageItem;

  @NonNull
  public final TextView menuTextItem;

  private WidgetListChannelItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentAnchor, @NonNull View menuColorView,
      @NonNull ImageView menuImageItem, @NonNull TextView menuTextItem) {
    this.rootView = rootView;
    this.fragmentAnchor = fragmentAnchor;
    this.menuColorView = menuColorView;
    this.menuImageItem = menuImageItem;
    this.menuTextItem = menuTextItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetListChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetListChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding by hand means parent only provides layout params; parent
    // must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.widget_list_channel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetListChannelItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Runs before any lookup, so a root that is not a LinearLayout throws ClassCastException
      // even if all IDs exist.
      LinearLayout fragmentAnchor = (LinearLayout) rootView;

      id = R.id.menu_color_view;
      View menuColorView = ViewBindings.findChildViewById(rootView, id);
      if (menuColorView == null) {
        break missingId;
      }

      id = R.id.menu_image_item;
      ImageView menuImageItem = ViewBindings.findChildViewById(rootView, id);
      if (menuImageItem == null) {
        break missingId;
      }

      id = R.id.menu_text_item;
      TextView menuTextItem = ViewBindings.findChildViewById(rootView, id);
      if (menuTextItem == null) {
        break missingId;
      }

      return new WidgetListChannelItemBinding((LinearLayout) rootView, fragmentAnchor,
          menuColorView, menuImageItem, menuTextItem);
    }
    // Example: with menu_color_view present but menu_image_item missing, id is
    // R.id.menu_image_item here and its resource name ends the message; menu_text_item is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
