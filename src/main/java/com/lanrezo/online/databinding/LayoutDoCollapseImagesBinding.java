/*
 * Wraps the collapse-images layout, a LinearLayout root with one required CheckBox child. Both
 * inflate methods finish in bind. bind finds the CheckBox by its id and builds the wrapper. If the
 * CheckBox is absent, it throws a NullPointerException naming that id.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

/**
 * Generated from the layout_do_collapse_images.xml layout file
 */
public final class LayoutDoCollapseImagesBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Bound through R.id.system_brightness_checkbox, the same id the brightness slider layout uses;
   * each binding searches only its own root, so the two never resolve each other's view.
   */
  public final CheckBox systemBrightnessCheckbox;

  private LayoutDoCollapseImagesBinding(LinearLayout rootView, CheckBox systemBrightnessCheckbox) {
    this.rootView = rootView;
    this.systemBrightnessCheckbox = systemBrightnessCheckbox;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutDoCollapseImagesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutDoCollapseImagesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the parent only contributes LayoutParams; addView below attaches and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_do_collapse_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutDoCollapseImagesBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.system_brightness_checkbox;
      CheckBox systemBrightnessCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (systemBrightnessCheckbox == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the root is another view class.
      return new LayoutDoCollapseImagesBinding((LinearLayout) rootView, systemBrightnessCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
