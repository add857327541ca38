/*
 * Holds direct references to the views of the richview_iap_onboarding_b layout, whose root is a
 * ScrollView, so callers can reach each child without looking it up again. Either inflate overload
 * builds the view tree and hands its root to bind. bind finds every child by id, stops at the
 * first one that is absent, and calls the private constructor only after all lookups succeed. All
 * sixteen child fields are required and final, so a binding that bind returns never holds a null
 * view.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.iap.view.SubscribeButton;
import com.lanrezo.online.presentation.views.ColumnsLayout;
import com.lanrezo.online.presentation.views.PaywallCutImageView;

public final class RichviewIapOnboardingBBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private, is exposed only through getRoot, and is typed as
   * ScrollView because bind casts the root to that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SubscribeButton btnAgree;

  @NonNull
  public final ImageButton btnCloseTerms;

  @NonNull
  public final Button btnDecline;

  @NonNull
  public final TextView btnOpenTerms;

  @NonNull
  public final Button btnPrivacy;

  @NonNull
  public final Button btnTerms;

  @NonNull
  public final ColumnsLayout containerCheckMarks;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imLogoBackground;

  @NonNull
  public final ImageView ivOnboarding;

  @NonNull
  public final PaywallCutImageView ivTiltedPlaceholder;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout termsContainer;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTerms;

  /**
   * Only bind calls this, after every lookup has succeeded. The arguments are positional and
   * several share a type (three Buttons, three TextViews, two ImageViews, two LinearLayouts), so
   * swapping two of them would still compile but would wire the wrong views to the fields.
   */
  private RichviewIapOnboardingBBinding(@NonNull ScrollView rootView,
      @NonNull SubscribeButton btnAgree, @NonNull ImageButton btnCloseTerms,
      @NonNull Button btnDecline, @NonNull TextView btnOpenTerms, @NonNull Button btnPrivacy,
      @NonNull Button btnTerms, @NonNull ColumnsLayout containerCheckMarks,
      @NonNull Guideline guideline, @NonNull ImageView imLogoBackground,
      @NonNull ImageView ivOnboarding, @NonNull PaywallCutImageView ivTiltedPlaceholder,
      @NonNull LinearLayout linearLayout, @NonNull ConstraintLayout rootLayout,
      @NonNull LinearLayout termsContainer, @NonNull TextView tvMessage,
      @NonNull TextView tvTerms) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnCloseTerms = btnCloseTerms;
    this.btnDecline = btnDecline;
    this.btnOpenTerms = btnOpenTerms;
    this.btnPrivacy = btnPrivacy;
    this.btnTerms = btnTerms;
    this.containerCheckMarks = containerCheckMarks;
    this.guideline = guideline;
    this.imLogoBackground = imLogoBackground;
    this.ivOnboarding = ivOnboarding;
    this.ivTiltedPlaceholder = ivTiltedPlaceholder;
    this.linearLayout = linearLayout;
    this.rootLayout = rootLayout;
    this.termsContainer = termsContainer;
    this.tvMessage = tvMessage;
    this.tvTerms = tvTerms;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewIapOnboardingBBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attachment, so the root stays detached and the inflater has no
    // parent from which to build the root's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewIapOnboardingBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout parameters. Attaching is done by hand below, which keeps the returned view the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.richview_iap_onboarding_b, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true requires a non-null parent; with a null parent this line
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewIapOnboardingBBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    missingId: {
      // Lookups run in a fixed order and id is overwritten before each one, so on failure it names
      // the first missing view. For example, if btnAgree and btnDecline are both absent, only
      // btnAgree is reported.
      id = R.id.btnAgree;
      // findViewById searches the root and all its descendants. The result is cast to the local
      // variable's type, so a view with this id but of another class fails here with
      // ClassCastException rather than with the missing-view error.
      SubscribeButton btnAgree = rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btnCloseTerms;
      ImageButton btnCloseTerms = rootView.findViewById(id);
      if (btnCloseTerms == null) {
        break missingId;
      }

      id = R.id.btnDecline;
      Button btnDecline = rootView.findViewById(id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.btnOpenTerms;
      TextView btnOpenTerms = rootView.findViewById(id);
      if (btnOpenTerms == null) {
        break missingId;
      }

      id = R.id.btnPrivacy;
      Button btnPrivacy = rootView.findViewById(id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btnTerms;
      Button btnTerms = rootView.findViewById(id);
      if (btnTerms == null) {
        break missingId;
      }

      id = R.id.containerCheckMarks;
      ColumnsLayout containerCheckMarks = rootView.findViewById(id);
      if (containerCheckMarks == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imLogoBackground;
      ImageView imLogoBackground = rootView.findViewById(id);
      if (imLogoBackground == null) {
        break missingId;
      }

      id = R.id.ivOnboarding;
      ImageView ivOnboarding = rootView.findViewById(id);
      if (ivOnboarding == null) {
        break missingId;
      }

      id = R.id.ivTiltedPlaceholder;
      PaywallCutImageView ivTiltedPlaceholder = rootView.findViewById(id);
      if (ivTiltedPlaceholder == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      ConstraintLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.termsContainer;
      LinearLayout termsContainer = rootView.findViewById(id);
      if (termsContainer == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = rootView.findViewById(id);
      if (tvTerms == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups have succeeded. The cast throws ClassCastException
      // if the given root is not a ScrollView.
      return new RichviewIapOnboardingBBinding((ScrollView) rootView, btnAgree, btnCloseTerms,
          btnDecline, btnOpenTerms, btnPrivacy, btnTerms, containerCheckMarks, guideline,
          imLogoBackground, ivOnboarding, ivTiltedPlaceholder, linearLayout, rootLayout,
          termsContainer, tvMessage, tvTerms);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // reads like "Missing required view with ID: <package>:id/btnTerms" instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
