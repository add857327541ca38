/*
 * Gives typed access to the eleven required child views of the activity_privacy_info layout, under
 * a ConstraintLayout root: four buttons, two LinearLayout button rows, a FrameLayout, a ScrollView
 * and three TextViews. The inflate overloads create the tree and hand it to bind. bind resolves
 * every child by ID in a fixed order and builds the binding only after all eleven are found. All
 * fields are final and set once, so a binding always refers to the one tree it was bound to;
 * inflating again yields a new instance.
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.cmplib.R;

public final class ActivityPrivacyInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAgreeTv;

  @NonNull
  public final Button btnCcpaAgreeTv;

  @NonNull
  public final Button btnCcpaMoreInfoTv;

  @NonNull
  public final Button btnReject;

  @NonNull
  public final LinearLayout ccpaButtonsTv;

  @NonNull
  public final LinearLayout gdprButtonsTv;

  @NonNull
  public final FrameLayout infoButtonLayout;

  @NonNull
  public final ScrollView infoScrollView;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvPrivacyDescription;

  @NonNull
  public final TextView tvPrivacyTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityPrivacyInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAgreeTv,
      @NonNull Button btnCcpaAgreeTv, @NonNull Button btnCcpaMoreInfoTv, @NonNull Button btnReject,
      @NonNull LinearLayout ccpaButtonsTv, @NonNull LinearLayout gdprButtonsTv,
      @NonNull FrameLayout infoButtonLayout, @NonNull ScrollView infoScrollView,
      @NonNull TextView tvPrivacy, @NonNull TextView tvPrivacyDescription,
      @NonNull TextView tvPrivacyTitle) {
    this.rootView = rootView;
    this.btnAgreeTv = btnAgreeTv;
    this.btnCcpaAgreeTv = btnCcpaAgreeTv;
    this.btnCcpaMoreInfoTv = btnCcpaMoreInfoTv;
    this.btnReject = btnReject;
    this.ccpaButtonsTv = ccpaButtonsTv;
    this.gdprButtonsTv = gdprButtonsTv;
    this.infoButtonLayout = infoButtonLayout;
    this.infoScrollView = infoScrollView;
    this.tvPrivacy = tvPrivacy;
    this.tvPrivacyDescription = tvPrivacyDescription;
    this.tvPrivacyTitle = tvPrivacyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below rather than the inflater, so inflate can still return
    // the binding for the inflated root; passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_privacy_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyInfoBinding bind(@NonNull View rootView) {
    // Every break out of the labeled block is preceded by an assignment to id, and the success
    // path returns from inside the block, so id is always set when the code after the block runs.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss: if btnReject and tvPrivacyTitle are
      // both absent, only btnReject is reported. findChildViewById searches below rootView, not
      // rootView itself.
      Button btnAgreeTv = ViewBindings.findChildViewById(rootView, R.id.btnAgreeTv);
      if (btnAgreeTv == null) {
        id = R.id.btnAgreeTv;
        break missingId;
      }

      Button btnCcpaAgreeTv = ViewBindings.findChildViewById(rootView, R.id.btnCcpaAgreeTv);
      if (btnCcpaAgreeTv == null) {
        id = R.id.btnCcpaAgreeTv;
        break missingId;
      }

      Button btnCcpaMoreInfoTv = ViewBindings.findChildViewById(rootView, R.id.btnCcpaMoreInfoTv);
      if (btnCcpaMoreInfoTv == null) {
        id = R.id.btnCcpaMoreInfoTv;
        break missingId;
      }

      Button btnReject = ViewBindings.findChildViewById(rootView, R.id.btnReject);
      if (btnReject == null) {
        id = R.id.btnReject;
        break missingId;
      }

      LinearLayout ccpaButtonsTv = ViewBindings.findChildViewById(rootView, R.id.ccpaButtonsTv);
      if (ccpaButtonsTv == null) {
        id = R.id.ccpaButtonsTv;
        break missingId;
      }

      LinearLayout gdprButtonsTv = ViewBindings.findChildViewById(rootView, R.id.gdprButtonsTv);
      if (gdprButtonsTv == null) {
        id = R.id.gdprButtonsTv;
        break missingId;
      }

      FrameLayout infoButtonLayout = ViewBindings.findChildViewById(rootView, R.id.infoButtonLayout);
      if (infoButtonLayout == null) {
        id = R.id.infoButtonLayout;
        break missingId;
      }

      ScrollView infoScrollView = ViewBindings.findChildViewById(rootView, R.id.infoScrollView);
      if (infoScrollView == null) {
        id = R.id.infoScrollView;
        break missingId;
      }

      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, R.id.tvPrivacy);
      if (tvPrivacy == null) {
        id = R.id.tvPrivacy;
        break missingId;
      }

      TextView tvPrivacyDescription = ViewBindings.findChildViewById(rootView, R.id.tvPrivacyDescription);
      if (tvPrivacyDescription == null) {
        id = R.id.tvPrivacyDescription;
        break missingId;
      }

      TextView tvPrivacyTitle = ViewBindings.findChildViewById(rootView, R.id.tvPrivacyTitle);
      if (tvPrivacyTitle == null) {
        id = R.id.tvPrivacyTitle;
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of another type fails here
      // with ClassCastException, and only after all eleven lookups have succeeded.
      return new ActivityPrivacyInfoBinding((ConstraintLayout) rootView, btnAgreeTv, btnCcpaAgreeTv,
          btnCcpaMoreInfoTv, btnReject, ccpaButtonsTv, gdprButtonsTv, infoButtonLayout,
          infoScrollView, tvPrivacy, tvPrivacyDescription, tvPrivacyTitle);
    }
    // Resolves the ID to its resource name for the message; getResourceName throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
