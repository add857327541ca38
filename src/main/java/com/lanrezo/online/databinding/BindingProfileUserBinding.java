/*
 * Declares the views and bindable values of the user profile header, plus the static ways to build
 * it from R.layout.binding_profile_user. Setters are abstract and getters return the protected
 * fields, so the concrete subclass does the storing and rebinding. Every inflate and bind overload
 * without a component argument forwards to the overload that takes one, using DataBindingUtil's
 * default component.
 */
package com.lanrezo.online.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.userprofile.adapters.ProfileController;
import com.lanrezo.online.repository.api.pojo.profile.UserProfile;

public abstract class BindingProfileUserBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llUserBackground;

  @NonNull
  public final TextView tvArrowFactorLabel;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvMemberSince;

  @NonNull
  public final TextView tvReportAbuse;

  @NonNull
  public final TextView tvUser;

  /**
   * These fields hold the values that drive the views; the subclass writes them in its setters and
   * reads them when binding.
   */
  @Bindable
  protected UserProfile mUser;

  @Bindable
  protected Drawable mBackground;

  @Bindable
  protected int mTextColor;

  @Bindable
  protected int mMemberTextColor;

  @Bindable
  protected ProfileController.ProfileCallback mProfileCallback;

  /**
   * The six views come from the subclass, already located in the inflated layout, and
   * _localFieldCount is handed straight to ViewDataBinding.
   */
  protected BindingProfileUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llUserBackground, TextView tvArrowFactorLabel, TextView tvLocation,
      TextView tvMemberSince, TextView tvReportAbuse, TextView tvUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llUserBackground = llUserBackground;
    this.tvArrowFactorLabel = tvArrowFactorLabel;
    this.tvLocation = tvLocation;
    this.tvMemberSince = tvMemberSince;
    this.tvReportAbuse = tvReportAbuse;
    this.tvUser = tvUser;
  }

  public abstract void setUser(@Nullable UserProfile user);

  @Nullable
  public UserProfile getUser() {
    return mUser;
  }

  public abstract void setBackground(@Nullable Drawable background);

  @Nullable
  public Drawable getBackground() {
    return mBackground;
  }

  public abstract void setTextColor(int textColor);

  public int getTextColor() {
    return mTextColor;
  }

  public abstract void setMemberTextColor(int memberTextColor);

  public int getMemberTextColor() {
    return mMemberTextColor;
  }

  public abstract void setProfileCallback(@Nullable ProfileController.ProfileCallback profileCallback);

  @Nullable
  public ProfileController.ProfileCallback getProfileCallback() {
    return mProfileCallback;
  }

  @NonNull
  public static BindingProfileUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BindingProfileUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the layout is inflated on its own and the binding created for it
    // is returned.
    return ViewDataBinding.<BindingProfileUserBinding>inflateInternal(inflater, R.layout.binding_profile_user, null, false, component);
  }

  @NonNull
  public static BindingProfileUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated layout is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BindingProfileUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BindingProfileUserBinding>inflateInternal(inflater, R.layout.binding_profile_user, root, attachToRoot, component);
  }

  public static BindingProfileUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BindingProfileUserBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from binding_profile_user, since that layout id is
    // what the binding is created for.
    return (BindingProfileUserBinding)bind(component, view, R.layout.binding_profile_user);
  }
}
