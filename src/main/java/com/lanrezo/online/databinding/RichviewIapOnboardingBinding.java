/*
 * Holds references to the views of the richview_iap_onboarding layout so callers can reach them
 * without repeated lookups. bind requires only btnAgree, btnDecline, ivOnboarding, tvMessage and
 * tvTitle. The other eight looked-up views may be absent from the inflated tree and are then
 * stored as null. The root is kept as a plain View and is also published as rootLayout.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class RichviewIapOnboardingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnAgree;

  @Nullable
  public final Button btnAgreeBottom;

  @NonNull
  public final Button btnDecline;

  @Nullable
  public final Button btnDeclineBottom;

  @Nullable
  public final Button btnPrivacy;

  @Nullable
  public final Button btnTerms;

  @Nullable
  public final Guideline guideline;

  @NonNull
  public final ImageView ivOnboarding;

  @Nullable
  public final ConstraintLayout mainLayout;

  /**
   * Same object as rootView, because bind passes its root for both. It is never looked up by id,
   * so it can never be missing.
   */
  @NonNull
  public final View rootLayout;

  @Nullable
  public final LinearLayout termsContainer;

  @NonNull
  public final TextView tvMessage;

  @Nullable
  public final TextView tvTerms;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this. The arguments are positional, and six of them are Buttons and three are
   * TextViews, so a reordering would compile but swap views between fields.
   */
  private RichviewIapOnboardingBinding(@NonNull View rootView, @NonNull Button btnAgree,
      @Nullable Button btnAgreeBottom, @NonNull Button btnDecline,
      @Nullable Button btnDeclineBottom, @Nullable Button btnPrivacy,
      @Nullable Button btnTerms, @Nullable Guideline guideline,
      @NonNull ImageView ivOnboarding, @Nullable ConstraintLayout mainLayout,
      @NonNull View rootLayout, @Nullable LinearLayout termsContainer,
      @NonNull TextView tvMessage, @Nullable TextView tvTerms, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnAgreeBottom = btnAgreeBottom;
    this.btnDecline = btnDecline;
    this.btnDeclineBottom = btnDeclineBottom;
    this.btnPrivacy = btnPrivacy;
    this.btnTerms = btnTerms;
    this.guideline = guideline;
    this.ivOnboarding = ivOnboarding;
    this.mainLayout = mainLayout;
    this.rootLayout = rootLayout;
    this.termsContainer = termsContainer;
    this.tvMessage = tvMessage;
    this.tvTerms = tvTerms;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewIapOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewIapOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root. The parent, if given,
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.richview_iap_onboarding, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewIapOnboardingBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    // Optional views may be null and are passed on as they are.
    int id;
    missingId: {
      id = R.id.btnAgree;
      Button btnAgree = rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      // Optional lookup: id is still updated, but no break follows, so a null result is kept. A
      // later required miss still reports its own id, because id is reassigned before each check.
      id = R.id.btnAgreeBottom;
      Button btnAgreeBottom = rootView.findViewById(id);

      id = R.id.btnDecline;
      Button btnDecline = rootView.findViewById(id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.btnDeclineBottom;
      Button btnDeclineBottom = rootView.findViewById(id);

      id = R.id.btnPrivacy;
      Button btnPrivacy = rootView.findViewById(id);

      id = R.id.btnTerms;
      Button btnTerms = rootView.findViewById(id);

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);

      id = R.id.ivOnboarding;
      ImageView ivOnboarding = rootView.findViewById(id);
      if (ivOnboarding == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      ConstraintLayout mainLayout = rootView.findViewById(id);

      id = R.id.termsContainer;
      LinearLayout termsContainer = rootView.findViewById(id);

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = rootView.findViewById(id);

      id = R.id.tvTitle;
      // Last required check. If only tvTitle is absent, every earlier lookup has already run and
      // the error names tvTitle.
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as rootLayout. No cast is needed
      // because both are typed as View.
      return new RichviewIapOnboardingBinding(rootView, btnAgree, btnAgreeBottom, btnDecline,
          btnDeclineBottom, btnPrivacy, btnTerms, guideline, ivOnboarding, mainLayout, rootView,
          termsContainer, tvMessage, tvTerms, tvTitle);
    }
    // The resource name gives the full package:type/entry form of the first missing required id,
    // for example "<package>:id/tvMessage".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
