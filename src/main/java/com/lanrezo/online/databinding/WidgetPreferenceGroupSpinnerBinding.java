/*
 * Binds the widget_preference_group_spinner layout: a LinearLayout root holding a Spinner and a
 * TextView, found by the IDs spinner and tvValue. inflate builds the tree and hands its root to
 * bind, which either returns a holder with all three views or throws, naming the first missing ID.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class WidgetPreferenceGroupSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView tvValue;

  private WidgetPreferenceGroupSpinnerBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner spinner, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.spinner = spinner;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPreferenceGroupSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPreferenceGroupSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for the root's layout params only; addView below attaches the root and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.widget_preference_group_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPreferenceGroupSpinnerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.spinner;
      // The view found under this ID must be a Spinner, or the assignment throws
      // ClassCastException.
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new WidgetPreferenceGroupSpinnerBinding((LinearLayout) rootView, spinner, tvValue);
    }
    // Example: a tree with a Spinner but no tvValue view reaches here with id set to R.id.tvValue,
    // so the message names tvValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
