/*
 * Binds one purpose row from item_privacy_purpose. Its ConstraintLayout root contains an arrow
 * button, title and info texts, a LinearLayout of three SwitchCompat toggles and a FrameLayout for
 * vendors. Both inflate overloads feed the root to bind, which can also wrap a view inflated
 * elsewhere. bind looks up eight children by ID in a fixed order and stops at the first missing
 * one. The constraintLayout field is not looked up; it is the root itself.
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.cmplib.R;

public final class ItemPrivacyPurposeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnArrow;

  /**
   * Refers to the same object as rootView and getRoot(). It is filled from the root, not found by
   * ID.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView info;

  @NonNull
  public final LinearLayout llToggles;

  @NonNull
  public final SwitchCompat toggleConsent;

  @NonNull
  public final SwitchCompat toggleLegInterest;

  @NonNull
  public final SwitchCompat toggleOnOff;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout vendorFrameLayout;

  private ItemPrivacyPurposeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnArrow, @NonNull ConstraintLayout constraintLayout,
      @NonNull TextView info, @NonNull LinearLayout llToggles,
      @NonNull SwitchCompat toggleConsent, @NonNull SwitchCompat toggleLegInterest,
      @NonNull SwitchCompat toggleOnOff, @NonNull TextView tvTitle,
      @NonNull FrameLayout vendorFrameLayout) {
    this.rootView = rootView;
    this.btnArrow = btnArrow;
    this.constraintLayout = constraintLayout;
    this.info = info;
    this.llToggles = llToggles;
    this.toggleConsent = toggleConsent;
    this.toggleLegInterest = toggleLegInterest;
    this.toggleOnOff = toggleOnOff;
    this.tvTitle = tvTitle;
    this.vendorFrameLayout = vendorFrameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrivacyPurposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrivacyPurposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_privacy_purpose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrivacyPurposeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error message.
    int id;
    // Every lookup sets id just before searching, so after a break, id names the child that
    // failed. The order is btnArrow, info, llToggles, the three toggles, tvTitle,
    // vendorFrameLayout. For example, if only toggleOnOff and tvTitle are missing, the message
    // reports toggleOnOff.
    missingId: {
      id = R.id.btnArrow;
      ImageButton btnArrow = ViewBindings.findChildViewById(rootView, id);
      if (btnArrow == null) {
        break missingId;
      }

      // The root is cast, not looked up. Because this comes after btnArrow's check, a missing
      // btnArrow is reported before a wrong root type is noticed.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.llToggles;
      LinearLayout llToggles = ViewBindings.findChildViewById(rootView, id);
      if (llToggles == null) {
        break missingId;
      }

      id = R.id.toggleConsent;
      // The three SwitchCompat lookups are separate and each one must succeed; none of them is
      // optional.
      SwitchCompat toggleConsent = ViewBindings.findChildViewById(rootView, id);
      if (toggleConsent == null) {
        break missingId;
      }

      id = R.id.toggleLegInterest;
      SwitchCompat toggleLegInterest = ViewBindings.findChildViewById(rootView, id);
      if (toggleLegInterest == null) {
        break missingId;
      }

      id = R.id.toggleOnOff;
      SwitchCompat toggleOnOff = ViewBindings.findChildViewById(rootView, id);
      if (toggleOnOff == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vendorFrameLayout;
      FrameLayout vendorFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (vendorFrameLayout == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as constraintLayout, and both point at
      // the same view.
      return new ItemPrivacyPurposeBinding((ConstraintLayout) rootView, btnArrow, constraintLayout,
          info, llToggles, toggleConsent, toggleLegInterest, toggleOnOff, tvTitle,
          vendorFrameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, after one of the checks above fails. Successful binds return
    // inside the block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
