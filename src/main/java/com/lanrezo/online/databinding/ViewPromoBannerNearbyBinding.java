/*
 * Binds the nearby promo banner layout: a LinearLayout root holding a share arrow image. The
 * inflate overloads inflate R.layout.view_promo_banner_nearby and hand the view to bind. bind
 * looks up the arrow by id and either returns the binding or throws an error naming that id. Other
 * children of the banner are not stored, so callers reach them only through getRoot.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ViewPromoBannerNearbyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView sharePromoArrow;

  /**
   * Only bind constructs this, after the arrow lookup has succeeded.
   */
  private ViewPromoBannerNearbyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView sharePromoArrow) {
    this.rootView = rootView;
    this.sharePromoArrow = sharePromoArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPromoBannerNearbyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to provide layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPromoBannerNearbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the banner's own LinearLayout; attaching is done below.
    View root = inflater.inflate(R.layout.view_promo_banner_nearby, parent, false);
    // Requires parent to be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPromoBannerNearbyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // share_promo_arrow is the only lookup, so a break always leaves id as R.id.share_promo_arrow.
    missingId: {
      id = R.id.share_promo_arrow;
      ImageView sharePromoArrow = ViewBindings.findChildViewById(rootView, id);
      if (sharePromoArrow == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ViewPromoBannerNearbyBinding((LinearLayout) rootView, sharePromoArrow);
    }
    // The exception reports the arrow's resource name, not its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
