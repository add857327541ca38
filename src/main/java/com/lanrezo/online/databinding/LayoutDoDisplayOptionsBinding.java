/*
 * Wraps the display options layout: a ScrollView root containing a reset Button and a LinearLayout
 * content area. Each inflate method inflates the layout without attaching it, then calls bind.
 * bind checks for the two children in order, button first, and throws a NullPointerException
 * naming the first one that is missing. Otherwise it returns the wrapper holding the root and both
 * children.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

/**
 * Generated from the layout_do_display_options.xml layout file
 */
public final class LayoutDoDisplayOptionsBinding implements ViewBinding {
  private final ScrollView rootView;

  public final Button btnReset;

  /**
   * Found by searching the whole tree under the root, not only its direct children, since
   * findChildViewById walks descendants.
   */
  public final LinearLayout displayOptionsContent;

  private LayoutDoDisplayOptionsBinding(ScrollView rootView, Button btnReset,
      LinearLayout displayOptionsContent) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.displayOptionsContent = displayOptionsContent;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static LayoutDoDisplayOptionsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutDoDisplayOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach; the following addView does that and needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_do_display_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutDoDisplayOptionsBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked before the content layout, so if both are absent the message names btnReset.
      id = R.id.btnReset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.display_options_content;
      LinearLayout displayOptionsContent = ViewBindings.findChildViewById(rootView, id);
      if (displayOptionsContent == null) {
        break missingId;
      }

      // Only reached with both lookups non-null; the ScrollView cast throws ClassCastException for
      // a root of another class.
      return new LayoutDoDisplayOptionsBinding((ScrollView) rootView, btnReset,
          displayOptionsContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
