/*
 * Binds the layout_sticky_shop layout to typed fields. Either inflate path builds the view tree
 * and hands its root to bind. bind looks up the one required child below the root and builds the
 * holder, or throws naming the missing id. The holder keeps the views found at bind time and never
 * looks them up again.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class LayoutStickyShopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnStickyBuy;

  @NonNull
  public final FrameLayout shopContainer;

  private LayoutStickyShopBinding(@NonNull FrameLayout rootView, @NonNull Button btnStickyBuy,
      @NonNull FrameLayout shopContainer) {
    this.rootView = rootView;
    this.btnStickyBuy = btnStickyBuy;
    this.shopContainer = shopContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStickyShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStickyShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The parent only supplies layout params,
    // and the add happens below, so bind always receives the layout's own root. With
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.layout_sticky_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStickyShopBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.btn_sticky_buy;
      Button btnStickyBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnStickyBuy == null) {
        break missingId;
      }

      // The container is the root itself, cast rather than searched for, so shopContainer and
      // getRoot() are one object. A root that is not a FrameLayout fails here with
      // ClassCastException.
      FrameLayout shopContainer = (FrameLayout) rootView;

      return new LayoutStickyShopBinding((FrameLayout) rootView, btnStickyBuy, shopContainer);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
