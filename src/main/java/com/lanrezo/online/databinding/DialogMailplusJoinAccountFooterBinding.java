/*
 * Binds a footer layout: a LinearLayout root with one text view. inflate builds the tree from
 * R.layout.dialog_mailplus_join_account_footer, and bind looks up tvFooterText by ID, throwing if
 * it is absent.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class DialogMailplusJoinAccountFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFooterText;

  /**
   * Private, so instances come only from bind once tvFooterText has been found.
   */
  private DialogMailplusJoinAccountFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvFooterText) {
    this.rootView = rootView;
    this.tvFooterText = tvFooterText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMailplusJoinAccountFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMailplusJoinAccountFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so parent supplies only layout params; attaching happens below so bind receives
    // this layout's root.
    View root = inflater.inflate(R.layout.dialog_mailplus_join_account_footer, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMailplusJoinAccountFooterBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the required view if it is missing.
    int id;
    missingId: {
      // With a single required view, the break can only leave id holding tvFooterText's ID.
      id = R.id.tvFooterText;
      TextView tvFooterText = ViewBindings.findChildViewById(rootView, id);
      if (tvFooterText == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after the lookup, so a root of another type throws a
      // ClassCastException here.
      return new DialogMailplusJoinAccountFooterBinding((LinearLayout) rootView, tvFooterText);
    }
    // Converts the ID to its package:type/entry name, so the message ends with id/tvFooterText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
