/*
 * Holds the views of the limit-ads layout: a close button, a remove-ads button, a title and two
 * text lines on a ConstraintLayout root. Either inflate overload inflates R.layout.view_limit_ads
 * and calls bind, which finds the five children in order. The binding is returned only if all five
 * exist; otherwise bind throws with the resource name of the first absent one.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ViewLimitAdsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnRemoveAds;

  @NonNull
  public final TextView tvLimitAdsTitle;

  @NonNull
  public final TextView tvLine1;

  @NonNull
  public final TextView tvLine2;

  /**
   * Only bind calls this, once every lookup has returned a non-null view.
   */
  private ViewLimitAdsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnClose,
      @NonNull Button btnRemoveAds, @NonNull TextView tvLimitAdsTitle, @NonNull TextView tvLine1,
      @NonNull TextView tvLine2) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnRemoveAds = btnRemoveAds;
    this.tvLimitAdsTitle = tvLimitAdsTitle;
    this.tvLine1 = tvLine1;
    this.tvLine2 = tvLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLimitAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLimitAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root; the optional parent only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.view_limit_ads, parent, false);
    // Needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLimitAdsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Each failed lookup breaks out with id set to that view. For example, a layout without
    // tvLine1 finds btnClose, btnRemoveAds and tvLimitAdsTitle, then breaks with id equal to
    // R.id.tvLine1.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnRemoveAds;
      Button btnRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveAds == null) {
        break missingId;
      }

      id = R.id.tvLimitAdsTitle;
      TextView tvLimitAdsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitAdsTitle == null) {
        break missingId;
      }

      id = R.id.tvLine1;
      TextView tvLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine1 == null) {
        break missingId;
      }

      id = R.id.tvLine2;
      TextView tvLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine2 == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ViewLimitAdsBinding((ConstraintLayout) rootView, btnClose, btnRemoveAds,
          tvLimitAdsTitle, tvLine1, tvLine2);
    }
    // Names the missing id by its resource name in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
