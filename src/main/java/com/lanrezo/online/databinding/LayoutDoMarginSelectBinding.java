/*
 * Wraps the margin selection layout: a LinearLayout root holding three ImageButtons and a
 * ButtonGroup. The binding exposes the root twice, as rootView and as marginContainer. Both
 * inflate methods end in bind. bind resolves the four children in order, and only after all
 * succeed does it cast the root into both fields. A missing child throws a NullPointerException
 * naming its resource id.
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
 * Generated from the layout_do_margin_select.xml layout file
 */
public final class LayoutDoMarginSelectBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageButton buttonNarrow;

  public final ImageButton buttonNone;

  public final ImageButton buttonWide;

  /**
   * A ButtonGroup from the app's widget package, looked up like the framework views.
   */
  public final ButtonGroup marginBtnGrp;

  /**
   * Not a child: bind fills it by casting the root itself, so it is always the same object as
   * rootView and getRoot.
   */
  public final LinearLayout marginContainer;

  private LayoutDoMarginSelectBinding(LinearLayout rootView, ImageButton buttonNarrow,
      ImageButton buttonNone, ImageButton buttonWide, ButtonGroup marginBtnGrp,
      LinearLayout marginContainer) {
    this.rootView = rootView;
    this.buttonNarrow = buttonNarrow;
    this.buttonNone = buttonNone;
    this.buttonWide = buttonWide;
    this.marginBtnGrp = marginBtnGrp;
    this.marginContainer = marginContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutDoMarginSelectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutDoMarginSelectBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached; when attachToParent is true the parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.layout_do_margin_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutDoMarginSelectBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order is narrow, none, wide, group; if both button_none and marginBtnGrp are absent,
      // the message names button_none.
      id = R.id.button_narrow;
      ImageButton buttonNarrow = ViewBindings.findChildViewById(rootView, id);
      if (buttonNarrow == null) {
        break missingId;
      }

      id = R.id.button_none;
      ImageButton buttonNone = ViewBindings.findChildViewById(rootView, id);
      if (buttonNone == null) {
        break missingId;
      }

      id = R.id.button_wide;
      ImageButton buttonWide = ViewBindings.findChildViewById(rootView, id);
      if (buttonWide == null) {
        break missingId;
      }

      id = R.id.marginBtnGrp;
      ButtonGroup marginBtnGrp = ViewBindings.findChildViewById(rootView, id);
      if (marginBtnGrp == null) {
        break missingId;
      }

      // Done after the lookups, so a root that is not a LinearLayout still reports a missing child
      // first and only fails with ClassCastException when all children exist.
      LinearLayout marginContainer = (LinearLayout) rootView;

      return new LayoutDoMarginSelectBinding((LinearLayout) rootView, buttonNarrow, buttonNone,
          buttonWide, marginBtnGrp, marginContainer);
    }
    // getResourceName gives the package:type/entry form of whichever id was last assigned before
    // the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
