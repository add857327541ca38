/*
 * Gives typed access to the views of the richview_premium_paywall layout. These are its
 * background, subscribe control, images, checkmark list and the text views for action, claim,
 * error, login, pricing, subscription information and terms. inflate builds the tree from that
 * layout and passes its root to bind. bind looks up each required id in order and either returns a
 * binding with every field set or throws a NullPointerException naming the first id not found. The
 * root must be a RelativeLayout.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class RichviewPremiumPaywallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout backgroundGradient;

  /**
   * Bound as a FrameLayout, so whatever view the layout puts under btnSubscribe must be a
   * FrameLayout or a subclass of it, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout btnSubscribe;

  /**
   * Typed as plain View, so bind accepts any view class under divider_shadow; the same holds for
   * gap.
   */
  @NonNull
  public final View dividerShadow;

  @NonNull
  public final View gap;

  @NonNull
  public final ImageView imMailPlus;

  @NonNull
  public final ImageView imPackShot;

  @NonNull
  public final ImageView imTagLine;

  @NonNull
  public final LinearLayout llCheckmarks;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvClaim;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPricing;

  @NonNull
  public final TextView tvSubscriptionInformation;

  @NonNull
  public final TextView tvTerms;

  /**
   * Stores the views bind has already checked; it performs no lookups itself, so callers outside
   * bind cannot build one.
   */
  private RichviewPremiumPaywallBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout backgroundGradient, @NonNull FrameLayout btnSubscribe,
      @NonNull View dividerShadow, @NonNull View gap, @NonNull ImageView imMailPlus,
      @NonNull ImageView imPackShot, @NonNull ImageView imTagLine, @NonNull LinearLayout llCheckmarks,
      @NonNull TextView tvAction, @NonNull TextView tvClaim, @NonNull TextView tvError,
      @NonNull TextView tvLogin, @NonNull TextView tvPricing,
      @NonNull TextView tvSubscriptionInformation, @NonNull TextView tvTerms) {
    this.rootView = rootView;
    this.backgroundGradient = backgroundGradient;
    this.btnSubscribe = btnSubscribe;
    this.dividerShadow = dividerShadow;
    this.gap = gap;
    this.imMailPlus = imMailPlus;
    this.imPackShot = imPackShot;
    this.imTagLine = imTagLine;
    this.llCheckmarks = llCheckmarks;
    this.tvAction = tvAction;
    this.tvClaim = tvClaim;
    this.tvError = tvError;
    this.tvLogin = tvLogin;
    this.tvPricing = tvPricing;
    this.tvSubscriptionInformation = tvSubscriptionInformation;
    this.tvTerms = tvTerms;
  }

  /**
   * The RelativeLayout root of the inflated tree; the caller adds it to a hierarchy unless inflate
   * attached it.
   */
  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching, leaving the root's layout_ attributes unresolved
   * until the caller places it.
   */
  @NonNull
  public static RichviewPremiumPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewPremiumPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build fitting layout params; attaching is done
    // separately below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.richview_premium_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the 15 required ids in field order; the first one absent ends the search with its id
   * kept for the error below.
   */
  @NonNull
  public static RichviewPremiumPaywallBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backgroundGradient;
      ConstraintLayout backgroundGradient = ViewBindings.findChildViewById(rootView, id);
      if (backgroundGradient == null) {
        break missingId;
      }

      id = R.id.btnSubscribe;
      FrameLayout btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.divider_shadow;
      View dividerShadow = ViewBindings.findChildViewById(rootView, id);
      if (dividerShadow == null) {
        break missingId;
      }

      id = R.id.gap;
      View gap = ViewBindings.findChildViewById(rootView, id);
      if (gap == null) {
        break missingId;
      }

      id = R.id.imMailPlus;
      ImageView imMailPlus = ViewBindings.findChildViewById(rootView, id);
      if (imMailPlus == null) {
        break missingId;
      }

      id = R.id.imPackShot;
      ImageView imPackShot = ViewBindings.findChildViewById(rootView, id);
      if (imPackShot == null) {
        break missingId;
      }

      id = R.id.imTagLine;
      ImageView imTagLine = ViewBindings.findChildViewById(rootView, id);
      if (imTagLine == null) {
        break missingId;
      }

      id = R.id.llCheckmarks;
      LinearLayout llCheckmarks = ViewBindings.findChildViewById(rootView, id);
      if (llCheckmarks == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvClaim;
      TextView tvClaim = ViewBindings.findChildViewById(rootView, id);
      if (tvClaim == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvPricing;
      TextView tvPricing = ViewBindings.findChildViewById(rootView, id);
      if (tvPricing == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionInformation;
      TextView tvSubscriptionInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionInformation == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // The root is cast only here, after all 15 lookups, so a root that is not a RelativeLayout
      // passes every id check and then fails with ClassCastException.
      return new RichviewPremiumPaywallBinding((RelativeLayout) rootView, backgroundGradient,
          btnSubscribe, dividerShadow, gap, imMailPlus, imPackShot, imTagLine, llCheckmarks,
          tvAction, tvClaim, tvError, tvLogin, tvPricing, tvSubscriptionInformation, tvTerms);
    }
    // Resolves the failing id to its resource name, e.g. one ending in id/tvPricing when that view
    // is absent, so the error names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
