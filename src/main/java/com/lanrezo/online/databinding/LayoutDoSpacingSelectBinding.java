/*
 * Wraps the line spacing selection layout: a LinearLayout root with medium, narrow and wide
 * ImageButtons inside a ButtonGroup. The two inflate methods build the view, optionally add it to
 * a parent, and pass it to bind. bind finds the four children in a fixed order. It stops at the
 * first absent one with a NullPointerException naming its id, and otherwise returns the wrapper.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.widget.ButtonGroup;

/**
 * Generated from the layout_do_spacing_select.xml layout file
 */
public final class LayoutDoSpacingSelectBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageButton buttonMedium;

  public final ImageButton buttonNarrow;

  public final ImageButton buttonWide;

  /**
   * The app's ButtonGroup widget; like the buttons it is located by id under the root rather than
   * taken from the root itself.
   */
  public final ButtonGroup spacingBtnGrp;

  private LayoutDoSpacingSelectBinding(LinearLayout rootView, ImageButton buttonMedium,
      ImageButton buttonNarrow, ImageButton buttonWide, ButtonGroup spacingBtnGrp) {
    this.rootView = rootView;
    this.buttonMedium = buttonMedium;
    this.buttonNarrow = buttonNarrow;
    this.buttonWide = buttonWide;
    this.spacingBtnGrp = spacingBtnGrp;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutDoSpacingSelectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutDoSpacingSelectBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is false here so addView can do it afterwards; that call needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_do_spacing_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutDoSpacingSelectBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Medium is looked up first, ahead of narrow and wide, so an absent medium button is the one
      // reported even if others are also absent.
      id = R.id.button_medium;
      ImageButton buttonMedium = ViewBindings.findChildViewById(rootView, id);
      if (buttonMedium == null) {
        break missingId;
      }

      id = R.id.button_narrow;
      ImageButton buttonNarrow = ViewBindings.findChildViewById(rootView, id);
      if (buttonNarrow == null) {
        break missingId;
      }

      id = R.id.button_wide;
      ImageButton buttonWide = ViewBindings.findChildViewById(rootView, id);
      if (buttonWide == null) {
        break missingId;
      }

      id = R.id.spacingBtnGrp;
      ButtonGroup spacingBtnGrp = ViewBindings.findChildViewById(rootView, id);
      if (spacingBtnGrp == null) {
        break missingId;
      }

      // Constructed only when all four lookups succeeded; the LinearLayout cast throws
      // ClassCastException for a root of any other class.
      return new LayoutDoSpacingSelectBinding((LinearLayout) rootView, buttonMedium, buttonNarrow,
          buttonWide, spacingBtnGrp);
    }
    // Turns the last assigned id into its package:type/entry name so the exception message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
