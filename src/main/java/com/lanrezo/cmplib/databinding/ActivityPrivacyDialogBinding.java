/*
 * Gives typed access to the activity_privacy_dialog layout: a FrameLayout root holding one
 * required PrivacyDialogView. Both inflate overloads build the view tree and end in bind. Callers
 * can also pass an already inflated view to bind directly. bind looks the child up by ID and
 * either builds the instance or throws a NullPointerException naming the missing ID.
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.cmplib.R;
import com.lanrezo.cmplib.presentation.base.privacydialog.PrivacyDialogView;

public final class ActivityPrivacyDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PrivacyDialogView containerPrivacy;

  private ActivityPrivacyDialogBinding(@NonNull FrameLayout rootView,
      @NonNull PrivacyDialogView containerPrivacy) {
    this.rootView = rootView;
    this.containerPrivacy = containerPrivacy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so parent only supplies layout parameters and the
    // addView below does the attaching; a true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_privacy_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the views beneath rootView and does not match
      // rootView itself.
      PrivacyDialogView containerPrivacy = ViewBindings.findChildViewById(rootView, R.id.containerPrivacy);
      if (containerPrivacy == null) {
        id = R.id.containerPrivacy;
        break missingId;
      }

      return new ActivityPrivacyDialogBinding((FrameLayout) rootView, containerPrivacy);
    }
    // getResourceName turns the numeric ID back into its package:type/entry name so the message
    // says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
