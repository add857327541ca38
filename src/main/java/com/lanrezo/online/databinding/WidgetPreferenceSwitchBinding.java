/*
 * Wraps the widget_preference_switch layout, whose root is itself a SwitchCompat, so bind performs
 * no ID lookups, and preferenceSwitch and rootView refer to the same view.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class WidgetPreferenceSwitchBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  @NonNull
  public final SwitchCompat preferenceSwitch;

  private WidgetPreferenceSwitchBinding(@NonNull SwitchCompat rootView,
      @NonNull SwitchCompat preferenceSwitch) {
    this.rootView = rootView;
    this.preferenceSwitch = preferenceSwitch;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPreferenceSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPreferenceSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; when attaching, addView below requires it to be
    // non-null.
    View root = inflater.inflate(R.layout.widget_preference_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPreferenceSwitchBinding bind(@NonNull View rootView) {
    // Besides a wrong root type, this is the only failure: a null root throws with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a SwitchCompat.
    SwitchCompat preferenceSwitch = (SwitchCompat) rootView;

    return new WidgetPreferenceSwitchBinding((SwitchCompat) rootView, preferenceSwitch);
  }
}
