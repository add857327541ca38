/*
 * Wraps the widget_preference_checkbox layout, whose root is itself the AppCompatCheckBox, so bind
 * looks up no children and cannot fail on a missing ID. rootView and preferenceCheckbox hold the
 * same object.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class WidgetPreferenceCheckboxBinding implements ViewBinding {
  @NonNull
  private final AppCompatCheckBox rootView;

  @NonNull
  public final AppCompatCheckBox preferenceCheckbox;

  private WidgetPreferenceCheckboxBinding(@NonNull AppCompatCheckBox rootView,
      @NonNull AppCompatCheckBox preferenceCheckbox) {
    this.rootView = rootView;
    this.preferenceCheckbox = preferenceCheckbox;
  }

  @Override
  @NonNull
  public AppCompatCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPreferenceCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPreferenceCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView below does the attaching and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.widget_preference_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPreferenceCheckboxBinding bind(@NonNull View rootView) {
    // A null root is reported with the parameter name rather than as a missing view ID.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root view is not an AppCompatCheckBox.
    AppCompatCheckBox preferenceCheckbox = (AppCompatCheckBox) rootView;

    return new WidgetPreferenceCheckboxBinding((AppCompatCheckBox) rootView, preferenceCheckbox);
  }
}
