/*
 * Holds typed references to the views of the dialog_limit_expired_b layout: a ScrollView root, two
 * plain Buttons, two SubscribeButtons, three TextViews, a LinearLayout, a ColumnsLayout and a
 * PaywallCutImageView. inflate creates the tree and passes its root to bind. bind resolves each
 * child id in a fixed order and either returns a holder with every field set or throws an
 * exception naming the first id it could not find. rootLayout is the same view as the root.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.iap.view.SubscribeButton;
import com.lanrezo.online.presentation.views.ColumnsLayout;
import com.lanrezo.online.presentation.views.PaywallCutImageView;

public final class DialogLimitExpiredBBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnPrivacy;

  @NonNull
  public final SubscribeButton btnStartTrial;

  @NonNull
  public final SubscribeButton btnStartTrialBottom;

  @NonNull
  public final Button btnTerms;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ColumnsLayout containerCheckMarks;

  @NonNull
  public final PaywallCutImageView ivTiltedPlaceholder;

  /**
   * Same object as rootView, reachable as a field without calling getRoot.
   */
  @NonNull
  public final ScrollView rootLayout;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMessageTwo;

  @NonNull
  public final TextView tvTerms;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   */
  private DialogLimitExpiredBBinding(@NonNull ScrollView rootView, @NonNull Button btnPrivacy,
      @NonNull SubscribeButton btnStartTrial, @NonNull SubscribeButton btnStartTrialBottom,
      @NonNull Button btnTerms, @NonNull LinearLayout container,
      @NonNull ColumnsLayout containerCheckMarks, @NonNull PaywallCutImageView ivTiltedPlaceholder,
      @NonNull ScrollView rootLayout, @NonNull TextView tvMessage, @NonNull TextView tvMessageTwo,
      @NonNull TextView tvTerms) {
    this.rootView = rootView;
    this.btnPrivacy = btnPrivacy;
    this.btnStartTrial = btnStartTrial;
    this.btnStartTrialBottom = btnStartTrialBottom;
    this.btnTerms = btnTerms;
    this.container = container;
    this.containerCheckMarks = containerCheckMarks;
    this.ivTiltedPlaceholder = ivTiltedPlaceholder;
    this.rootLayout = rootLayout;
    this.tvMessage = tvMessage;
    this.tvMessageTwo = tvMessageTwo;
    this.tvTerms = tvTerms;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLimitExpiredBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLimitExpiredBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the returned view is the ScrollView root that
    // bind casts.
    View root = inflater.inflate(R.layout.dialog_limit_expired_b, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLimitExpiredBBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are absent only the first one met here,
      // starting with btnPrivacy, is named in the exception.
      id = R.id.btnPrivacy;
      Button btnPrivacy = rootView.findViewById(id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btnStartTrial;
      // findViewById is generic, so the result is typed by this assignment; a view of another
      // class under this id throws ClassCastException rather than the missing-view error.
      SubscribeButton btnStartTrial = rootView.findViewById(id);
      if (btnStartTrial == null) {
        break missingId;
      }

      id = R.id.btnStartTrialBottom;
      SubscribeButton btnStartTrialBottom = rootView.findViewById(id);
      if (btnStartTrialBottom == null) {
        break missingId;
      }

      id = R.id.btnTerms;
      Button btnTerms = rootView.findViewById(id);
      if (btnTerms == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.containerCheckMarks;
      ColumnsLayout containerCheckMarks = rootView.findViewById(id);
      if (containerCheckMarks == null) {
        break missingId;
      }

      id = R.id.ivTiltedPlaceholder;
      PaywallCutImageView ivTiltedPlaceholder = rootView.findViewById(id);
      if (ivTiltedPlaceholder == null) {
        break missingId;
      }

      // The root is used directly, with no lookup; a root that is not a ScrollView fails this
      // cast.
      ScrollView rootLayout = (ScrollView) rootView;

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvMessageTwo;
      TextView tvMessageTwo = rootView.findViewById(id);
      if (tvMessageTwo == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = rootView.findViewById(id);
      if (tvTerms == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new DialogLimitExpiredBBinding((ScrollView) rootView, btnPrivacy, btnStartTrial,
          btnStartTrialBottom, btnTerms, container, containerCheckMarks, ivTiltedPlaceholder,
          rootLayout, tvMessage, tvMessageTwo, tvTerms);
    }
    // Turns the failing id into its full resource name so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
