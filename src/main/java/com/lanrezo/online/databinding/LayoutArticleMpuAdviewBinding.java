/*
 * Wraps the inflated MPU ad layout, a LinearLayout root whose single required child is the
 * FrameLayout ad container. Both inflate methods inflate the layout without attaching it,
 * optionally add it to the parent themselves, then hand it to bind. bind returns the wrapper if
 * the container is found anywhere under the root. Otherwise it throws a NullPointerException
 * naming the container's resource id.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

/**
 * Generated from the layout_article_mpu_adview.xml layout file
 */
public final class LayoutArticleMpuAdviewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout adContainer;

  private LayoutArticleMpuAdviewBinding(LinearLayout rootView, FrameLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutArticleMpuAdviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutArticleMpuAdviewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false lets the parent provide LayoutParams only; the explicit addView attaches it,
    // so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_article_mpu_adview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutArticleMpuAdviewBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root class fails here with
      // ClassCastException after the lookup succeeded.
      return new LayoutArticleMpuAdviewBinding((LinearLayout) rootView, adContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
