/*
 * Holds typed references to the view_fashion_related layout's LinearLayout root and its buy
 * button, product image and price text. Both inflate overloads create the view and then defer to
 * bind, which also wraps views inflated elsewhere. bind looks up each child by id and builds the
 * holder only when all three exist.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewFashionRelatedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBuy;

  @NonNull
  public final MolImageView imProduct;

  @NonNull
  public final TextView tvPrice;

  /**
   * Private, so instances come only from bind, and bind null-checks every child before calling it.
   */
  private ViewFashionRelatedBinding(@NonNull LinearLayout rootView, @NonNull Button btnBuy,
      @NonNull MolImageView imProduct, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.imProduct = imProduct;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFashionRelatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFashionRelatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root can get layout parameters from it, but never lets the inflater
    // attach it. The addView below attaches the root only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_fashion_related, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFashionRelatedBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_buy;
      Button btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.im_product;
      MolImageView imProduct = ViewBindings.findChildViewById(rootView, id);
      if (imProduct == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ViewFashionRelatedBinding((LinearLayout) rootView, btnBuy, imProduct, tvPrice);
    }
    // Each step assigns id before searching, so id still holds the lookup that failed. For
    // example, a missing tv_price leaves id at R.id.tv_price, and its full resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
