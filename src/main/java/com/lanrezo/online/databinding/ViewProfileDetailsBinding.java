/*
 * Binds the profile details layout: a root LinearLayout, a nested LinearLayout for profile data, a
 * divider image and three text views for the about section. inflate builds the view tree and
 * defers to bind, which resolves the five children in a fixed order and stops at the first one
 * that is absent. A binding exists only when all five were found, so its fields can be used
 * without null checks.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ViewProfileDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llProfileData;

  @NonNull
  public final ImageView profileDataDivider;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAboutEdit;

  @NonNull
  public final TextView tvAboutLabel;

  private ViewProfileDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llProfileData, @NonNull ImageView profileDataDivider,
      @NonNull TextView tvAbout, @NonNull TextView tvAboutEdit, @NonNull TextView tvAboutLabel) {
    this.rootView = rootView;
    this.llProfileData = llProfileData;
    this.profileDataDivider = profileDataDivider;
    this.tvAbout = tvAbout;
    this.tvAboutEdit = tvAboutEdit;
    this.tvAboutLabel = tvAboutLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfileDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has none to build the root's layout params from, and the
    // returned root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProfileDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added by hand below, so parent
    // must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_profile_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfileDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in field order. If llProfileData and tvAbout were both absent, the exception
      // would name only llProfileData, because the first break ends the block.
      id = R.id.llProfileData;
      LinearLayout llProfileData = ViewBindings.findChildViewById(rootView, id);
      if (llProfileData == null) {
        break missingId;
      }

      id = R.id.profileDataDivider;
      ImageView profileDataDivider = ViewBindings.findChildViewById(rootView, id);
      if (profileDataDivider == null) {
        break missingId;
      }

      id = R.id.tvAbout;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tvAboutEdit;
      TextView tvAboutEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutEdit == null) {
        break missingId;
      }

      id = R.id.tvAboutLabel;
      TextView tvAboutLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutLabel == null) {
        break missingId;
      }

      // rootView is cast without a check, so a root of another type fails here with
      // ClassCastException rather than with the missing-id message.
      return new ViewProfileDetailsBinding((LinearLayout) rootView, llProfileData,
          profileDataDivider, tvAbout, tvAboutEdit, tvAboutLabel);
    }
    // id is the last one assigned before the break; for example it is R.id.tvAboutEdit when only
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
