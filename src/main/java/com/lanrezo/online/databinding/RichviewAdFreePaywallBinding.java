/*
 * Binds richview_ad_free_paywall, exposing nineteen required views under a RelativeLayout root.
 * These are two FrameLayouts, a plain View named gap, an ImageView, three LinearLayouts and twelve
 * TextViews. inflate builds the tree detached and passes its root to bind. bind looks every view
 * up in one fixed order and builds the holder in a single constructor call. Otherwise it stops at
 * the first absent id and throws with that id's resource name. Views are found once; the holder
 * never refreshes them.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class RichviewAdFreePaywallBinding implements ViewBinding {
  /**
   * Comes from the cast in bind; getRoot returns it already typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as FrameLayout, so the view with id btn_product_ad_free must be a FrameLayout or
   * subclass. Otherwise bind throws ClassCastException at the lookup instead of breaking out.
   */
  @NonNull
  public final FrameLayout btnProductAdFree;

  @NonNull
  public final FrameLayout btnProductConsent;

  /**
   * Typed only as View, so a view of any type with id gap satisfies the lookup.
   */
  @NonNull
  public final View gap;

  @NonNull
  public final ImageView imTheMail;

  @NonNull
  public final LinearLayout llProducts;

  @NonNull
  public final LinearLayout productAdFree;

  @NonNull
  public final TextView productAdFreeSubtitle;

  @NonNull
  public final TextView productAdFreeTerms;

  @NonNull
  public final TextView productAdFreeTitle;

  @NonNull
  public final LinearLayout productConsent;

  @NonNull
  public final TextView productConsentSubtitle;

  @NonNull
  public final TextView productConsentTerms;

  @NonNull
  public final TextView productConsentTitle;

  @NonNull
  public final TextView tvAdFreeAction;

  @NonNull
  public final TextView tvConsentAction;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvSubscriptionInformation;

  @NonNull
  public final TextView tvTagLine;

  @NonNull
  public final TextView tvTerms;

  /**
   * Parameter order must match the argument order in bind exactly. The last six parameters are all
   * TextView, and other same-typed runs exist, so a swap would still compile and bind the wrong
   * views to fields.
   */
  private RichviewAdFreePaywallBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout btnProductAdFree, @NonNull FrameLayout btnProductConsent,
      @NonNull View gap, @NonNull ImageView imTheMail, @NonNull LinearLayout llProducts,
      @NonNull LinearLayout productAdFree, @NonNull TextView productAdFreeSubtitle,
      @NonNull TextView productAdFreeTerms, @NonNull TextView productAdFreeTitle,
      @NonNull LinearLayout productConsent, @NonNull TextView productConsentSubtitle,
      @NonNull TextView productConsentTerms, @NonNull TextView productConsentTitle,
      @NonNull TextView tvAdFreeAction, @NonNull TextView tvConsentAction,
      @NonNull TextView tvLogin, @NonNull TextView tvSubscriptionInformation,
      @NonNull TextView tvTagLine, @NonNull TextView tvTerms) {
    this.rootView = rootView;
    this.btnProductAdFree = btnProductAdFree;
    this.btnProductConsent = btnProductConsent;
    this.gap = gap;
    this.imTheMail = imTheMail;
    this.llProducts = llProducts;
    this.productAdFree = productAdFree;
    this.productAdFreeSubtitle = productAdFreeSubtitle;
    this.productAdFreeTerms = productAdFreeTerms;
    this.productAdFreeTitle = productAdFreeTitle;
    this.productConsent = productConsent;
    this.productConsentSubtitle = productConsentSubtitle;
    this.productConsentTerms = productConsentTerms;
    this.productConsentTitle = productConsentTitle;
    this.tvAdFreeAction = tvAdFreeAction;
    this.tvConsentAction = tvConsentAction;
    this.tvLogin = tvLogin;
    this.tvSubscriptionInformation = tvSubscriptionInformation;
    this.tvTagLine = tvTagLine;
    this.tvTerms = tvTerms;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewAdFreePaywallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewAdFreePaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with the parent used only for layout params. attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.richview_ad_free_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewAdFreePaywallBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and report it.
    int id;
    // Nineteen lookups run in field order, each setting id just before its search.
    missingId: {
      id = R.id.btn_product_ad_free;
      FrameLayout btnProductAdFree = ViewBindings.findChildViewById(rootView, id);
      if (btnProductAdFree == null) {
        break missingId;
      }

      id = R.id.btn_product_consent;
      FrameLayout btnProductConsent = ViewBindings.findChildViewById(rootView, id);
      if (btnProductConsent == null) {
        break missingId;
      }

      id = R.id.gap;
      View gap = ViewBindings.findChildViewById(rootView, id);
      if (gap == null) {
        break missingId;
      }

      // Example: if both imTheMail and tvTerms were absent, the first three lookups succeed and
      // the break here leaves id at R.id.imTheMail. The later tvTerms gap never shows in the
      // message.
      id = R.id.imTheMail;
      ImageView imTheMail = ViewBindings.findChildViewById(rootView, id);
      if (imTheMail == null) {
        break missingId;
      }

      id = R.id.llProducts;
      LinearLayout llProducts = ViewBindings.findChildViewById(rootView, id);
      if (llProducts == null) {
        break missingId;
      }

      // The four product_ad_free views are checked before the four product_consent views. Each is
      // its own required id, so both groups must exist for bind to succeed.
      id = R.id.product_ad_free;
      LinearLayout productAdFree = ViewBindings.findChildViewById(rootView, id);
      if (productAdFree == null) {
        break missingId;
      }

      id = R.id.product_ad_free_subtitle;
      TextView productAdFreeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (productAdFreeSubtitle == null) {
        break missingId;
      }

      id = R.id.product_ad_free_terms;
      TextView productAdFreeTerms = ViewBindings.findChildViewById(rootView, id);
      if (productAdFreeTerms == null) {
        break missingId;
      }

      id = R.id.product_ad_free_title;
      TextView productAdFreeTitle = ViewBindings.findChildViewById(rootView, id);
      if (productAdFreeTitle == null) {
        break missingId;
      }

      id = R.id.product_consent;
      LinearLayout productConsent = ViewBindings.findChildViewById(rootView, id);
      if (productConsent == null) {
        break missingId;
      }

      id = R.id.product_consent_subtitle;
      TextView productConsentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (productConsentSubtitle == null) {
        break missingId;
      }

      id = R.id.product_consent_terms;
      TextView productConsentTerms = ViewBindings.findChildViewById(rootView, id);
      if (productConsentTerms == null) {
        break missingId;
      }

      id = R.id.product_consent_title;
      TextView productConsentTitle = ViewBindings.findChildViewById(rootView, id);
      if (productConsentTitle == null) {
        break missingId;
      }

      id = R.id.tv_ad_free_action;
      TextView tvAdFreeAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAdFreeAction == null) {
        break missingId;
      }

      id = R.id.tv_consent_action;
      TextView tvConsentAction = ViewBindings.findChildViewById(rootView, id);
      if (tvConsentAction == null) {
        break missingId;
      }

      // From here the last four lookups are plain TextViews; any one absent stops binding with its
      // own id.
      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionInformation;
      TextView tvSubscriptionInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionInformation == null) {
        break missingId;
      }

      id = R.id.tvTagLine;
      TextView tvTagLine = ViewBindings.findChildViewById(rootView, id);
      if (tvTagLine == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all nineteen views were found. A missing view is
      // therefore reported ahead of a wrong root type, which then throws ClassCastException.
      return new RichviewAdFreePaywallBinding((RelativeLayout) rootView, btnProductAdFree,
          btnProductConsent, gap, imTheMail, llProducts, productAdFree, productAdFreeSubtitle,
          productAdFreeTerms, productAdFreeTitle, productConsent, productConsentSubtitle,
          productConsentTerms, productConsentTitle, tvAdFreeAction, tvConsentAction, tvLogin,
          tvSubscriptionInformation, tvTagLine, tvTerms);
    }
    // getResourceName maps the int id to its full resource name, so the exception names the absent
    // view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
