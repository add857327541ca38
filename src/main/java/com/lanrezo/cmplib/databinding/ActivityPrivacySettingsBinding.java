/*
 * Gives typed access to the activity_privacy_settings layout: a LinearLayout root holding a
 * FrameLayout container and a CMPToolbarView, both required. The inflate overloads build the tree
 * and pass it to bind. bind looks up privacy_container, then toolbar, and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.cmplib.R;
import com.lanrezo.cmplib.presentation.views.CMPToolbarView;

public final class ActivityPrivacySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout privacyContainer;

  @NonNull
  public final CMPToolbarView toolbar;

  private ActivityPrivacySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout privacyContainer, @NonNull CMPToolbarView toolbar) {
    this.rootView = rootView;
    this.privacyContainer = privacyContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here; attaching happens in the addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_privacy_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacySettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field is camelCase, but the resource ID it is found by is privacy_container.
      FrameLayout privacyContainer = ViewBindings.findChildViewById(rootView, R.id.privacy_container);
      if (privacyContainer == null) {
        id = R.id.privacy_container;
        break missingId;
      }

      // If both views are missing, only privacy_container is reported, because that lookup runs
      // first and breaks out.
      CMPToolbarView toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after both lookups
      // have passed.
      return new ActivityPrivacySettingsBinding((LinearLayout) rootView, privacyContainer, toolbar);
    }
    // Builds a message such as "Missing required view with ID: " followed by the
    // package:type/entry name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
