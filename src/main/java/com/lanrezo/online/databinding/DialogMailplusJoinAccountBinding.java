/*
 * Binds a dialog layout with a LinearLayout root holding a body text and a continue button.
 * inflate builds the tree from R.layout.dialog_mailplus_join_account. bind looks up btnContinue,
 * then tvBodyText, by ID and fails with an exception naming the first one missing.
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

public final class DialogMailplusJoinAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextView tvBodyText;

  /**
   * Private, so only bind creates instances, after both views are found.
   */
  private DialogMailplusJoinAccountBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnContinue, @NonNull TextView tvBodyText) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.tvBodyText = tvBodyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMailplusJoinAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMailplusJoinAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so parent supplies only layout params; attaching happens below so bind receives
    // this layout's root.
    View root = inflater.inflate(R.layout.dialog_mailplus_join_account, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMailplusJoinAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so if both views are missing the exception names btnContinue.
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.tvBodyText;
      TextView tvBodyText = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyText == null) {
        break missingId;
      }

      // Both views were found. The root is cast to LinearLayout, so another root type throws a
      // ClassCastException here.
      return new DialogMailplusJoinAccountBinding((LinearLayout) rootView, btnContinue, tvBodyText);
    }
    // id holds the ID that failed, turned into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
