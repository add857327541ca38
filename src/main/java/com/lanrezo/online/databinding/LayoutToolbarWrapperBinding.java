/*
 * Binds layout_toolbar_wrapper by inflating it and locating one required child, the toolbar,
 * beneath the root. Both inflate paths end in bind. bind returns a holder with the LinearLayout
 * root and the toolbar, or throws with the resource name of the absent view.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.cmplib.presentation.views.CMPToolbarView;
import com.lanrezo.online.R;

public final class LayoutToolbarWrapperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CMPToolbarView toolbar;

  private LayoutToolbarWrapperBinding(@NonNull LinearLayout rootView,
      @NonNull CMPToolbarView toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind sees the layout's own root. Attaching, when asked for, needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_toolbar_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarWrapperBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.toolbar;
      // The result is cast to CMPToolbarView at this assignment. A view with this id but of
      // another type throws ClassCastException rather than breaking out.
      CMPToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast happens only after the toolbar is found, so a missing toolbar is reported
      // before a wrong root type.
      return new LayoutToolbarWrapperBinding((LinearLayout) rootView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
