/*
 * Binds the widget_preference_edittext_resetable layout to typed fields: a LinearLayout root with
 * a Button (btnReset) and a TextView (tvValue). inflate builds the tree and passes it to bind,
 * which finds btnReset then tvValue and stores them with the root. bind may also be used on a tree
 * that is already inflated.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class WidgetPreferenceEdittextResetableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final TextView tvValue;

  private WidgetPreferenceEdittextResetableBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnReset, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPreferenceEdittextResetableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPreferenceEdittextResetableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params; addView does the attaching, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_preference_edittext_resetable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPreferenceEdittextResetableBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnReset;
      // Checked first, so if both views are absent the error names btnReset.
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The root cast comes last; a non-LinearLayout root with both children present throws
      // ClassCastException here.
      return new WidgetPreferenceEdittextResetableBinding((LinearLayout) rootView, btnReset,
          tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
