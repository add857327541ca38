/*
 * Binds the view_video_up_next_header layout, a LinearLayout root with a single inner
 * LinearLayout, to typed fields. A layout is inflated through one of two overloads, or a view that
 * already exists goes straight to bind. bind throws if it cannot find the inner layout.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ViewVideoUpNextHeaderBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * This is the only required child, so bind's labelled block has just this one exit.
   */
  public final LinearLayout llVertical;

  private ViewVideoUpNextHeaderBinding(LinearLayout rootView, LinearLayout llVertical) {
    this.rootView = rootView;
    this.llVertical = llVertical;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewVideoUpNextHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only for layout params. Attaching is done separately, so the
   * returned binding wraps the new header. A true flag with a null parent fails at addView.
   */
  public static ViewVideoUpNextHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_video_up_next_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewVideoUpNextHeaderBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ll_vertical;
      LinearLayout llVertical = ViewBindings.findChildViewById(rootView, id);
      if (llVertical == null) {
        break missingId;
      }

      return new ViewVideoUpNextHeaderBinding((LinearLayout) rootView, llVertical);
    }
    // This is reached only when ll_vertical is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
