/*
 * Gives typed access to the activity_privacy_tv layout. Under a ConstraintLayout root it holds
 * allow and don't-allow buttons, an ImageView divider, a nested ConstraintLayout menu, a
 * FrameLayout and four TextViews. bind checks nine children by ID in field order and fails on the
 * first one missing. mainBrowseFragment is not looked up; it is taken as the root itself, so that
 * field and getRoot() return the same object. Both inflate overloads route through bind.
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.cmplib.R;

public final class ActivityPrivacyTvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAllow;

  @NonNull
  public final Button btnDontAllow;

  @NonNull
  public final ImageView divider;

  /**
   * Always the same object as rootView, assigned in bind without a lookup.
   */
  @NonNull
  public final ConstraintLayout mainBrowseFragment;

  @NonNull
  public final ConstraintLayout privacyMenuTv;

  @NonNull
  public final TextView privacyPolicyUrlTv;

  @NonNull
  public final TextView privacyTitleHeader;

  @NonNull
  public final FrameLayout privacyTvFragment;

  @NonNull
  public final TextView purposeTitleTv;

  @NonNull
  public final TextView vendorTitleTv;

  private ActivityPrivacyTvBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAllow,
      @NonNull Button btnDontAllow, @NonNull ImageView divider,
      @NonNull ConstraintLayout mainBrowseFragment, @NonNull ConstraintLayout privacyMenuTv,
      @NonNull TextView privacyPolicyUrlTv, @NonNull TextView privacyTitleHeader,
      @NonNull FrameLayout privacyTvFragment, @NonNull TextView purposeTitleTv,
      @NonNull TextView vendorTitleTv) {
    this.rootView = rootView;
    this.btnAllow = btnAllow;
    this.btnDontAllow = btnDontAllow;
    this.divider = divider;
    this.mainBrowseFragment = mainBrowseFragment;
    this.privacyMenuTv = privacyMenuTv;
    this.privacyPolicyUrlTv = privacyPolicyUrlTv;
    this.privacyTitleHeader = privacyTitleHeader;
    this.privacyTvFragment = privacyTvFragment;
    this.purposeTitleTv = purposeTitleTv;
    this.vendorTitleTv = vendorTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent makes the addView below do it, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_privacy_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyTvBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup searches below rootView only; the first null records its ID and leaves the
      // labeled block.
      Button btnAllow = ViewBindings.findChildViewById(rootView, R.id.btnAllow);
      if (btnAllow == null) {
        id = R.id.btnAllow;
        break missingId;
      }

      Button btnDontAllow = ViewBindings.findChildViewById(rootView, R.id.btnDontAllow);
      if (btnDontAllow == null) {
        id = R.id.btnDontAllow;
        break missingId;
      }

      ImageView divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }

      // Taken from the root directly because findChildViewById never returns rootView itself. The
      // cast runs before the remaining lookups: with a FrameLayout root whose first three children
      // exist, this throws ClassCastException, even if vendorTitleTv is also missing.
      ConstraintLayout mainBrowseFragment = (ConstraintLayout) rootView;

      // A ConstraintLayout nested inside the root, found by ID like the other children.
      ConstraintLayout privacyMenuTv = ViewBindings.findChildViewById(rootView, R.id.privacyMenuTv);
      if (privacyMenuTv == null) {
        id = R.id.privacyMenuTv;
        break missingId;
      }

      TextView privacyPolicyUrlTv = ViewBindings.findChildViewById(rootView, R.id.privacyPolicyUrlTv);
      if (privacyPolicyUrlTv == null) {
        id = R.id.privacyPolicyUrlTv;
        break missingId;
      }

      TextView privacyTitleHeader = ViewBindings.findChildViewById(rootView, R.id.privacyTitleHeader);
      if (privacyTitleHeader == null) {
        id = R.id.privacyTitleHeader;
        break missingId;
      }

      FrameLayout privacyTvFragment = ViewBindings.findChildViewById(rootView, R.id.privacyTvFragment);
      if (privacyTvFragment == null) {
        id = R.id.privacyTvFragment;
        break missingId;
      }

      TextView purposeTitleTv = ViewBindings.findChildViewById(rootView, R.id.purposeTitleTv);
      if (purposeTitleTv == null) {
        id = R.id.purposeTitleTv;
        break missingId;
      }

      TextView vendorTitleTv = ViewBindings.findChildViewById(rootView, R.id.vendorTitleTv);
      if (vendorTitleTv == null) {
        id = R.id.vendorTitleTv;
        break missingId;
      }

      // rootView is passed twice, once as the root and once as mainBrowseFragment.
      return new ActivityPrivacyTvBinding((ConstraintLayout) rootView, btnAllow, btnDontAllow,
          divider, mainBrowseFragment, privacyMenuTv, privacyPolicyUrlTv, privacyTitleHeader,
          privacyTvFragment, purposeTitleTv, vendorTitleTv);
    }
    // Names the missing view through getResourceName, which throws Resources.NotFoundException for
    // an ID these resources do not hold.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
