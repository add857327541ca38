/*
 * Wraps the comfort options layout, a ScrollView root holding a LinearLayout that the binding
 * exposes. Both inflate methods inflate the layout, optionally attach it to the parent, and then
 * call bind. bind requires that inner LinearLayout and otherwise throws a NullPointerException
 * naming its id.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

/**
 * Generated from the layout_do_comfort_options.xml layout file
 */
public final class LayoutDoComfortOptionsBinding implements ViewBinding {
  /**
   * Typed ScrollView because bind casts the root to that class; this is the object getRoot
   * returns.
   */
  private final ScrollView rootView;

  public final LinearLayout comfortOptions;

  private LayoutDoComfortOptionsBinding(ScrollView rootView, LinearLayout comfortOptions) {
    this.rootView = rootView;
    this.comfortOptions = comfortOptions;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static LayoutDoComfortOptionsBinding inflate(LayoutInflater inflater) {
    // No parent means layout_ attributes on the ScrollView root get no LayoutParams and the view
    // stays unattached.
    return inflate(inflater, null, false);
  }

  public static LayoutDoComfortOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_do_comfort_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutDoComfortOptionsBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.comfort_options;
      LinearLayout comfortOptions = ViewBindings.findChildViewById(rootView, id);
      if (comfortOptions == null) {
        break missingId;
      }

      // The ScrollView cast fails with ClassCastException when bind is given a root of another
      // class.
      return new LayoutDoComfortOptionsBinding((ScrollView) rootView, comfortOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
