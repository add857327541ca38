/*
 * Binds the item_cookie layout, a ConstraintLayout holding four TextViews for a cookie's domain,
 * identifier, life and type plus a TableLayout of purposes, to typed fields. inflate inflates the
 * layout without attaching and then calls bind, which resolves each child by id in a fixed order.
 * An instance is built only when all five are found; otherwise bind throws, naming the first
 * missing id.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ItemCookieBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cookieDomain;

  @NonNull
  public final TextView cookieIdentifier;

  @NonNull
  public final TextView cookieLife;

  @NonNull
  public final TableLayout cookiePurposesTable;

  @NonNull
  public final TextView cookieType;

  private ItemCookieBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cookieDomain,
      @NonNull TextView cookieIdentifier, @NonNull TextView cookieLife,
      @NonNull TableLayout cookiePurposesTable, @NonNull TextView cookieType) {
    this.rootView = rootView;
    this.cookieDomain = cookieDomain;
    this.cookieIdentifier = cookieIdentifier;
    this.cookieLife = cookieLife;
    this.cookiePurposesTable = cookiePurposesTable;
    this.cookieType = cookieType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCookieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCookieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. With true, inflate would
    // return parent and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.item_cookie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCookieBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so one error path reports it.
    int id;
    missingId: {
      id = R.id.cookieDomain;
      TextView cookieDomain = ViewBindings.findChildViewById(rootView, id);
      if (cookieDomain == null) {
        break missingId;
      }

      id = R.id.cookieIdentifier;
      TextView cookieIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (cookieIdentifier == null) {
        break missingId;
      }

      // Example: if cookieLife and cookieType are both absent, the search stops here, id still
      // holds R.id.cookieLife, and only that name appears in the message.
      id = R.id.cookieLife;
      TextView cookieLife = ViewBindings.findChildViewById(rootView, id);
      if (cookieLife == null) {
        break missingId;
      }

      id = R.id.cookiePurposesTable;
      // findChildViewById is generic, so the result is cast to the assigned variable's type. A
      // view with this id but of another class fails with ClassCastException rather than returning
      // null.
      TableLayout cookiePurposesTable = ViewBindings.findChildViewById(rootView, id);
      if (cookiePurposesTable == null) {
        break missingId;
      }

      id = R.id.cookieType;
      TextView cookieType = ViewBindings.findChildViewById(rootView, id);
      if (cookieType == null) {
        break missingId;
      }

      // The root is cast, not looked up, so bind accepts only a ConstraintLayout root.
      return new ItemCookieBinding((ConstraintLayout) rootView, cookieDomain, cookieIdentifier,
          cookieLife, cookiePurposesTable, cookieType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
