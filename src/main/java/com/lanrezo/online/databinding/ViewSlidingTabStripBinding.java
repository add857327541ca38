/*
 * Binds the view_sliding_tab_strip layout to typed fields. Its ConstraintLayout root holds a plus
 * button and a TabLayout strip. Both inflate overloads lead to bind, and a view that is already
 * inflated can go to bind directly. bind checks the required children in the order of the fields
 * and throws with the name of the first one it cannot find.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.google.android.material.tabs.TabLayout;

public final class ViewSlidingTabStripBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageButton plusChannels;

  /**
   * This is the same object as rootView, because the layout's root carries this id itself.
   */
  public final ConstraintLayout slidingStripParent;

  public final TabLayout tabStrip;

  private ViewSlidingTabStripBinding(ConstraintLayout rootView, ImageButton plusChannels,
      ConstraintLayout slidingStripParent, TabLayout tabStrip) {
    this.rootView = rootView;
    this.plusChannels = plusChannels;
    this.slidingStripParent = slidingStripParent;
    this.tabStrip = tabStrip;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ViewSlidingTabStripBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets false, so the parent only supplies layout params and the inflater returns
   * the inflated root rather than the parent. The root is then added by hand when asked, which
   * needs a non-null parent.
   */
  public static ViewSlidingTabStripBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_sliding_tab_strip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewSlidingTabStripBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.plus_channels;
      ImageButton plusChannels = ViewBindings.findChildViewById(rootView, id);
      if (plusChannels == null) {
        break missingId;
      }

      // No lookup happens here, so a root that is not a ConstraintLayout fails with
      // ClassCastException instead of the missing-view message.
      ConstraintLayout slidingStripParent = (ConstraintLayout) rootView;

      id = R.id.tabStrip;
      TabLayout tabStrip = ViewBindings.findChildViewById(rootView, id);
      if (tabStrip == null) {
        break missingId;
      }

      return new ViewSlidingTabStripBinding((ConstraintLayout) rootView, plusChannels,
          slidingStripParent, tabStrip);
    }
    // For example, with no tabStrip child, id still equals R.id.tabStrip and the message names
    // that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
