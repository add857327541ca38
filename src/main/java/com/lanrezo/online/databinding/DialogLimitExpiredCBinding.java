/*
 * Binds the dialog_limit_expired_c layout: a ScrollView root, two SubscribeButtons, two
 * LinearLayouts and two TextViews. inflate creates the tree and hands its root to bind. bind finds
 * each child by id in a fixed order and throws an exception naming the first id that is absent, so
 * a holder exists only when every view was found. rootLayout and the root are the same object.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.iap.view.SubscribeButton;

public final class DialogLimitExpiredCBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SubscribeButton btnStartTrial;

  @NonNull
  public final SubscribeButton btnStartTrialBottom;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout containerCheckMarksPictures;

  @NonNull
  public final ScrollView rootLayout;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMessageTwo;

  private DialogLimitExpiredCBinding(@NonNull ScrollView rootView,
      @NonNull SubscribeButton btnStartTrial, @NonNull SubscribeButton btnStartTrialBottom,
      @NonNull LinearLayout container, @NonNull LinearLayout containerCheckMarksPictures,
      @NonNull ScrollView rootLayout, @NonNull TextView tvMessage,
      @NonNull TextView tvMessageTwo) {
    this.rootView = rootView;
    this.btnStartTrial = btnStartTrial;
    this.btnStartTrialBottom = btnStartTrialBottom;
    this.container = container;
    this.containerCheckMarksPictures = containerCheckMarksPictures;
    this.rootLayout = rootLayout;
    this.tvMessage = tvMessage;
    this.tvMessageTwo = tvMessageTwo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLimitExpiredCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLimitExpiredCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root view proper layout params and returns the
    // root itself, which bind needs.
    View root = inflater.inflate(R.layout.dialog_limit_expired_c, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLimitExpiredCBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order matters only for the error: if btnStartTrial and tvMessage are both absent, only
      // btnStartTrial's id is reported.
      id = R.id.btnStartTrial;
      SubscribeButton btnStartTrial = rootView.findViewById(id);
      if (btnStartTrial == null) {
        break missingId;
      }

      id = R.id.btnStartTrialBottom;
      SubscribeButton btnStartTrialBottom = rootView.findViewById(id);
      if (btnStartTrialBottom == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.containerCheckMarksPictures;
      LinearLayout containerCheckMarksPictures = rootView.findViewById(id);
      if (containerCheckMarksPictures == null) {
        break missingId;
      }

      // The root doubles as rootLayout, with no lookup; a non-ScrollView root fails this cast
      // instead of reaching the missing-view error.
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

      // Every value passed here was checked non-null above.
      return new DialogLimitExpiredCBinding((ScrollView) rootView, btnStartTrial,
          btnStartTrialBottom, container, containerCheckMarksPictures, rootLayout, tvMessage,
          tvMessageTwo);
    }
    // Resolves the id that failed into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
