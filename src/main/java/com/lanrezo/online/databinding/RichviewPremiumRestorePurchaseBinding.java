/*
 * Binds the richview_premium_restore_purchase layout, whose ScrollView root must contain one
 * required ImageView with id imMailPlus. Both inflate overloads end in bind, which returns the
 * binding or throws a NullPointerException naming that id.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class RichviewPremiumRestorePurchaseBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView imMailPlus;

  private RichviewPremiumRestorePurchaseBinding(@NonNull ScrollView rootView,
      @NonNull ImageView imMailPlus) {
    this.rootView = rootView;
    this.imMailPlus = imMailPlus;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewPremiumRestorePurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewPremiumRestorePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so that parent only sizes the root; when attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.richview_premium_restore_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewPremiumRestorePurchaseBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // With a single required view, the break path can only ever report imMailPlus.
      id = R.id.imMailPlus;
      ImageView imMailPlus = ViewBindings.findChildViewById(rootView, id);
      if (imMailPlus == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a layout without imMailPlus reports
      // that first. Otherwise a root that is not a ScrollView throws ClassCastException here.
      return new RichviewPremiumRestorePurchaseBinding((ScrollView) rootView, imMailPlus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
