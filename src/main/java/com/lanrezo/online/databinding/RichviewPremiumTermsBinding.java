/*
 * Binds the richview_premium_terms layout to its two required children, a Toolbar and a TextView.
 * inflate creates the tree from that layout and calls bind. bind returns a binding only if both
 * toolbar and tvTerms are found under the root, and otherwise throws naming the first missing one.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class RichviewPremiumTermsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTerms;

  private RichviewPremiumTermsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar toolbar, @NonNull TextView tvTerms) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvTerms = tvTerms;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewPremiumTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewPremiumTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens on the next step, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.richview_premium_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewPremiumTermsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // toolbar is checked before tvTerms, so if both are absent the error names toolbar.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups succeed; another root type
      // fails here with ClassCastException.
      return new RichviewPremiumTermsBinding((ConstraintLayout) rootView, toolbar, tvTerms);
    }
    // Builds the message from the resource name, e.g. one ending in id/tvTerms when only that view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
