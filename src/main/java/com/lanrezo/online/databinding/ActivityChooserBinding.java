/*
 * Binds the activity_chooser layout. inflate builds the root and passes it to bind, which fills
 * four final fields: three are found by id among the root's descendants, and contentFrame is the
 * root itself cast to CoordinatorLayout. A missing child stops bind with a NullPointerException
 * that names its id, so any constructed binding has all fields non-null.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ActivityChooserBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView appsSystem;

  /**
   * This is the same object as rootView and getRoot. bind sets it from the root rather than
   * finding it by id.
   */
  @NonNull
  public final CoordinatorLayout contentFrame;

  @NonNull
  public final TextView copyToClipboard;

  @NonNull
  public final TextView titleBar;

  private ActivityChooserBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView appsSystem, @NonNull CoordinatorLayout contentFrame,
      @NonNull TextView copyToClipboard, @NonNull TextView titleBar) {
    this.rootView = rootView;
    this.appsSystem = appsSystem;
    this.contentFrame = contentFrame;
    this.copyToClipboard = copyToClipboard;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent mainly supplies layout params during inflation. When attachToParent is true, parent
   * must be non-null, because the root is then added with parent.addView.
   */
  @NonNull
  public static ActivityChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order apps_system, copy_to_clipboard, title_bar, and the first one that
   * returns null is reported. If two are missing, only the earlier one appears in the message.
   */
  @NonNull
  public static ActivityChooserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.apps_system;
      RecyclerView appsSystem = ViewBindings.findChildViewById(rootView, id);
      if (appsSystem == null) {
        break missingId;
      }

      // This cast runs only after apps_system has been found. A root that is not a
      // CoordinatorLayout then throws a ClassCastException before copy_to_clipboard is searched.
      CoordinatorLayout contentFrame = (CoordinatorLayout) rootView;

      id = R.id.copy_to_clipboard;
      TextView copyToClipboard = ViewBindings.findChildViewById(rootView, id);
      if (copyToClipboard == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TextView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityChooserBinding((CoordinatorLayout) rootView, appsSystem, contentFrame,
          copyToClipboard, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
