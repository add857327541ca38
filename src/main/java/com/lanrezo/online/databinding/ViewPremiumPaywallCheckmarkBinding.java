/*
 * Wraps the paywall checkmark layout, whose root is a single TextView, so the binding's text field
 * and its root are the same view. The inflate overloads inflate
 * R.layout.view_premium_paywall_checkmark and pass the view to bind. bind needs no id lookups,
 * only a null check and a cast.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class ViewPremiumPaywallCheckmarkBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private ViewPremiumPaywallCheckmarkBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPremiumPaywallCheckmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPremiumPaywallCheckmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the TextView as the result; attaching happens below.
    View root = inflater.inflate(R.layout.view_premium_paywall_checkmark, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPremiumPaywallCheckmarkBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only way a null root yields a clear
    // error instead of failing in the cast or constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView.
    TextView text = (TextView) rootView;

    return new ViewPremiumPaywallCheckmarkBinding((TextView) rootView, text);
  }
}
