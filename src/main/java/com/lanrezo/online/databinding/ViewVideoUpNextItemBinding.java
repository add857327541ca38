/*
 * Binds the view_video_up_next_item layout to typed fields. It is a FrameLayout with an image and
 * a title, found by the framework ids primary and title from android.R. Both inflate overloads end
 * in bind, which looks up the two children in order and fails on the first one that is absent.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewVideoUpNextItemBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * The layout must put a MolImageView here; a view of any other class under android:id/primary
   * fails on assignment.
   */
  public final MolImageView primary;

  public final TextView title;

  private ViewVideoUpNextItemBinding(FrameLayout rootView, MolImageView primary, TextView title) {
    this.rootView = rootView;
    this.primary = primary;
    this.title = title;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ViewVideoUpNextItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The item is inflated detached and added to the parent only on request, so the returned root is
   * always the FrameLayout item.
   */
  public static ViewVideoUpNextItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_video_up_next_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewVideoUpNextItemBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With primary present but title absent, id holds android.R.id.title at the break and the
    // message ends with android:id/title.
    missingId: {
      id = android.R.id.primary;
      MolImageView primary = ViewBindings.findChildViewById(rootView, id);
      if (primary == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast follows both lookups, so a root that is not a FrameLayout throws
      // ClassCastException only once both children have been found.
      return new ViewVideoUpNextItemBinding((FrameLayout) rootView, primary, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
