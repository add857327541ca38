/*
 * Holds references to the views of the richview_iap_onboarding_c layout, whose root is a
 * ScrollView. The views include a SlowViewPager, a DotPageIndicator and a second, bottom pair of
 * agree and decline buttons. The inflate overloads create the tree and pass its root to bind,
 * which resolves each child by id in a fixed order and throws on the first required one that is
 * missing. Seventeen of the eighteen child fields are required; only centerGuide may be null.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.SlowViewPager;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.iap.view.SubscribeButton;
import com.lanrezo.online.presentation.widget.DotPageIndicator;

public final class RichviewIapOnboardingCBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a ScrollView because bind casts it to that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SubscribeButton btnAgree;

  @NonNull
  public final SubscribeButton btnAgreeBottom;

  @NonNull
  public final Button btnDecline;

  @NonNull
  public final Button btnDeclineBottom;

  @NonNull
  public final Button btnPrivacy;

  @NonNull
  public final Button btnTerms;

  /**
   * The only optional view in this binding. It is null when the layout lacks the id, so it must be
   * checked before use, unlike guideline below, which bind requires.
   */
  @Nullable
  public final Guideline centerGuide;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivOnboarding;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayoutBottom;

  @NonNull
  public final DotPageIndicator pagerIndicator;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout termsContainer;

  @NonNull
  public final TextView tvCheckmark;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final SlowViewPager viewPager;

  /**
   * Only bind calls this. The arguments are positional and several share a type: four Buttons,
   * three LinearLayouts, three TextViews, two SubscribeButtons and two Guidelines. A swapped pair
   * would compile but bind the wrong view to a field.
   */
  private RichviewIapOnboardingCBinding(@NonNull ScrollView rootView,
      @NonNull SubscribeButton btnAgree, @NonNull SubscribeButton btnAgreeBottom,
      @NonNull Button btnDecline, @NonNull Button btnDeclineBottom, @NonNull Button btnPrivacy,
      @NonNull Button btnTerms, @Nullable Guideline centerGuide, @NonNull Guideline guideline,
      @NonNull ImageView ivOnboarding, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayoutBottom, @NonNull DotPageIndicator pagerIndicator,
      @NonNull ConstraintLayout rootLayout, @NonNull LinearLayout termsContainer,
      @NonNull TextView tvCheckmark, @NonNull TextView tvMessage, @NonNull TextView tvTerms,
      @NonNull SlowViewPager viewPager) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnAgreeBottom = btnAgreeBottom;
    this.btnDecline = btnDecline;
    this.btnDeclineBottom = btnDeclineBottom;
    this.btnPrivacy = btnPrivacy;
    this.btnTerms = btnTerms;
    this.centerGuide = centerGuide;
    this.guideline = guideline;
    this.ivOnboarding = ivOnboarding;
    this.linearLayout = linearLayout;
    this.linearLayoutBottom = linearLayoutBottom;
    this.pagerIndicator = pagerIndicator;
    this.rootLayout = rootLayout;
    this.termsContainer = termsContainer;
    this.tvCheckmark = tvCheckmark;
    this.tvMessage = tvMessage;
    this.tvTerms = tvTerms;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewIapOnboardingCBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attachment leaves the root detached and without parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewIapOnboardingCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, not the parent.
    // Attachment, when asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.richview_iap_onboarding_c, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewIapOnboardingCBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    missingId: {
      // Lookups run in this fixed order and id is reset before each, so only the first missing
      // view is reported. For example, if btnAgreeBottom and viewPager are both absent, the error
      // names btnAgreeBottom.
      id = R.id.btnAgree;
      // A view with this id that is not a SubscribeButton fails here with ClassCastException, not
      // with the missing-view error.
      SubscribeButton btnAgree = rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btnAgreeBottom;
      SubscribeButton btnAgreeBottom = rootView.findViewById(id);
      if (btnAgreeBottom == null) {
        break missingId;
      }

      id = R.id.btnDecline;
      Button btnDecline = rootView.findViewById(id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.btnDeclineBottom;
      Button btnDeclineBottom = rootView.findViewById(id);
      if (btnDeclineBottom == null) {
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

      // No null check follows, so a missing centerGuide is kept as null. id is changed, but the
      // next line reassigns it before any break can read it.
      id = R.id.centerGuide;
      Guideline centerGuide = rootView.findViewById(id);

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivOnboarding;
      ImageView ivOnboarding = rootView.findViewById(id);
      if (ivOnboarding == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayoutBottom;
      LinearLayout linearLayoutBottom = rootView.findViewById(id);
      if (linearLayoutBottom == null) {
        break missingId;
      }

      id = R.id.pagerIndicator;
      DotPageIndicator pagerIndicator = rootView.findViewById(id);
      if (pagerIndicator == null) {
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

      id = R.id.tvCheckmark;
      TextView tvCheckmark = rootView.findViewById(id);
      if (tvCheckmark == null) {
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

      id = R.id.viewPager;
      // viewPager is the last required lookup, so passing this check means all seventeen required
      // views were found.
      SlowViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root passed to bind is not a ScrollView, even
      // though every child was found.
      return new RichviewIapOnboardingCBinding((ScrollView) rootView, btnAgree, btnAgreeBottom,
          btnDecline, btnDeclineBottom, btnPrivacy, btnTerms, centerGuide, guideline, ivOnboarding,
          linearLayout, linearLayoutBottom, pagerIndicator, rootLayout, termsContainer, tvCheckmark,
          tvMessage, tvTerms, viewPager);
    }
    // Builds the message from the full resource name of the id left by the failed check, for
    // example "Missing required view with ID: <package>:id/tvCheckmark".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
