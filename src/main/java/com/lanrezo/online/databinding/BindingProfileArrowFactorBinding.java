/*
 * Declares the typed binding for the arrow-factor profile layout. It exposes the layout's loaded
 * container, progress bar and two vote-count text views as fields, and holds three bindable
 * inputs: the period list, the page view state and the profile callback. A concrete subclass
 * implements the setters and pushes those inputs into the views; the getters return the values as
 * last set. Callers get an instance through an inflate overload, which creates the tree from the
 * arrow-factor layout, or through bind, which wraps a tree already inflated from it.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.userprofile.adapters.ProfileController;
import com.lanrezo.online.presentation.userprofile.pojo.Period;
import com.lanrezo.online.presentation.userprofile.state.ProfilePageViewState;

import java.util.List;

public abstract class BindingProfileArrowFactorBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llLoaded;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvArrowDown;

  @NonNull
  public final TextView tvArrowUp;

  /**
   * Written by the subclass setters, which also flag the change; the getters below return these
   * fields as last set.
   */
  @Bindable
  protected List<Period> mPeriods;

  @Bindable
  protected ProfilePageViewState mState;

  @Bindable
  protected ProfileController.ProfileCallback mProfileCallback;

  /**
   * The views are resolved from the layout before construction and passed in; _localFieldCount
   * tells the base class how many observable local fields it must track.
   */
  protected BindingProfileArrowFactorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llLoaded, ProgressBar progress, TextView tvArrowDown,
      TextView tvArrowUp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llLoaded = llLoaded;
    this.progress = progress;
    this.tvArrowDown = tvArrowDown;
    this.tvArrowUp = tvArrowUp;
  }

  /**
   * Abstract so the concrete class can also mark the value dirty and schedule a rebind; assigning
   * the field alone would not update any view.
   */
  public abstract void setPeriods(@Nullable List<Period> periods);

  @Nullable
  public List<Period> getPeriods() {
    return mPeriods;
  }

  public abstract void setState(@Nullable ProfilePageViewState state);

  @Nullable
  public ProfilePageViewState getState() {
    return mState;
  }

  public abstract void setProfileCallback(@Nullable ProfileController.ProfileCallback profileCallback);

  @Nullable
  public ProfileController.ProfileCallback getProfileCallback() {
    return mProfileCallback;
  }

  /**
   * Inflates with the default binding component; when attachToRoot is false the parent only
   * supplies layout parameters and the result is not added to it.
   */
  @NonNull
  public static BindingProfileArrowFactorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BindingProfileArrowFactorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BindingProfileArrowFactorBinding>inflateInternal(inflater, R.layout.binding_profile_arrow_factor, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is detached and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static BindingProfileArrowFactorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BindingProfileArrowFactorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BindingProfileArrowFactorBinding>inflateInternal(inflater, R.layout.binding_profile_arrow_factor, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from the arrow-factor layout instead of inflating a new
   * one.
   */
  public static BindingProfileArrowFactorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BindingProfileArrowFactorBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (BindingProfileArrowFactorBinding)bind(component, view, R.layout.binding_profile_arrow_factor);
  }
}
