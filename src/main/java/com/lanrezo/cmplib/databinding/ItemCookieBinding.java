/*
 * Binds one cookie row from item_cookie: a ConstraintLayout root with four TextViews for domain,
 * identifier, lifetime and type, plus a TableLayout for purposes. Rows are created through the
 * inflate overloads or by passing an existing view to bind. bind resolves the five children in a
 * fixed order and builds the holder only when every one is present.
 */
package com.lanrezo.cmplib.databinding;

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

import com.lanrezo.cmplib.R;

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
    View root = inflater.inflate(R.layout.item_cookie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCookieBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error message.
    int id;
    // The checks run in field order: domain, identifier, life, purposes table, type. The first
    // null stops the search, so a later missing view is not reported until the earlier ones exist.
    // For example, if cookieLife and cookieType are both absent, id ends as R.id.cookieLife and
    // only that name appears in the message.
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

      id = R.id.cookieLife;
      TextView cookieLife = ViewBindings.findChildViewById(rootView, id);
      if (cookieLife == null) {
        break missingId;
      }

      id = R.id.cookiePurposesTable;
      // Found by ID like the TextViews. The generic lookup returns whatever type is assigned, so a
      // view of another class under this ID fails with ClassCastException.
      TableLayout cookiePurposesTable = ViewBindings.findChildViewById(rootView, id);
      if (cookiePurposesTable == null) {
        break missingId;
      }

      id = R.id.cookieType;
      TextView cookieType = ViewBindings.findChildViewById(rootView, id);
      if (cookieType == null) {
        break missingId;
      }

      return new ItemCookieBinding((ConstraintLayout) rootView, cookieDomain, cookieIdentifier,
          cookieLife, cookiePurposesTable, cookieType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
