/*
 * Wraps the view_suggested_item layout, a LinearLayout row with an icon and a title, in typed
 * fields. bind finds both children by framework ids from android.R, so the layout must declare
 * them in the android namespace. The root itself also serves as the container field.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ViewSuggestedItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * This is the same object as the root, because bind casts the root instead of searching for it.
   */
  public final LinearLayout container;

  public final ImageView icon1;

  public final TextView title;

  private ViewSuggestedItemBinding(LinearLayout rootView, LinearLayout container, ImageView icon1,
      TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.icon1 = icon1;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewSuggestedItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. The view is added after inflation, so the
   * return value is always the new row.
   */
  public static ViewSuggestedItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_suggested_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewSuggestedItemBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException at once.
      LinearLayout container = (LinearLayout) rootView;
      id = android.R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewSuggestedItemBinding((LinearLayout) rootView, container, icon1, title);
    }
    // For framework ids the resource name falls under the android package, so a missing title
    // yields android:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
