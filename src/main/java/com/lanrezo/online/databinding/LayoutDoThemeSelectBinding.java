/*
 * Wraps the theme selection layout: a LinearLayout root containing a RecyclerView and a
 * ThemeListLayout. Each inflate method funnels into bind. bind requires both children, checking
 * the RecyclerView first, and throws a NullPointerException naming the first id it cannot find.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.displayoptions.ui.ThemeListLayout;

/**
 * Generated from the layout_do_theme_select.xml layout file
 */
public final class LayoutDoThemeSelectBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Identified by the platform id android.R.id.list rather than an app id, so the layout must
   * declare it under the android namespace.
   */
  public final RecyclerView list;

  public final ThemeListLayout themeBtnGrp;

  private LayoutDoThemeSelectBinding(LinearLayout rootView, RecyclerView list,
      ThemeListLayout themeBtnGrp) {
    this.rootView = rootView;
    this.list = list;
    this.themeBtnGrp = themeBtnGrp;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutDoThemeSelectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutDoThemeSelectBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only contributes LayoutParams here; the addView below attaches and requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_do_theme_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutDoThemeSelectBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The platform id is checked first, so if it is absent the message carries the android
      // package prefix instead of the app's.
      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.themeBtnGrp;
      ThemeListLayout themeBtnGrp = ViewBindings.findChildViewById(rootView, id);
      if (themeBtnGrp == null) {
        break missingId;
      }

      return new LayoutDoThemeSelectBinding((LinearLayout) rootView, list, themeBtnGrp);
    }
    // getResourceName resolves framework and app ids alike into their package:type/entry names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
