/*
 * Binds the selectable topic layout: a LinearLayout with a selection icon, a topic title and a
 * plain View. bind finds the three by id in that order and builds the binding only when all of
 * them exist. Otherwise it throws with the name of the first one missing.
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

public final class ViewTopicsSelectableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView selectionIcon;

  @NonNull
  public final TextView topicTitle;

  /**
   * Typed only as View, so a view of any class under this id is accepted without a cast failure.
   */
  @NonNull
  public final View view;

  private ViewTopicsSelectableBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView selectionIcon, @NonNull TextView topicTitle, @NonNull View view) {
    this.rootView = rootView;
    this.selectionIcon = selectionIcon;
    this.topicTitle = topicTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopicsSelectableBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopicsSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take its layout params; attachment is left to the explicit
    // addView below.
    View root = inflater.inflate(R.layout.view_topics_selectable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopicsSelectableBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.selectionIcon;
      ImageView selectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectionIcon == null) {
        break missingId;
      }

      id = R.id.topicTitle;
      TextView topicTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicTitle == null) {
        break missingId;
      }

      // The last lookup; because its type is View, only absence, not the view's class, can make it
      // fail.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ViewTopicsSelectableBinding((LinearLayout) rootView, selectionIcon, topicTitle,
          view);
    }
    // id holds whichever of the three lookups failed first, for example R.id.topicTitle when the
    // icon exists but the title does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
