/*
 * Declares the typed binding for the profile comments header: a progress bar and a comments text
 * view, fed by the list of periods, a comments view state and the profile callback. A concrete
 * subclass implements the three setters, which are how the views get updated; the getters return
 * the values last set. Instances come from the inflate overloads, which create the tree from the
 * comments-header layout, or from bind, which wraps an existing tree of that layout.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanrezo.online.presentation.userprofile.state.ProfilePageCommentsViewState;

import java.util.List;

public abstract class BindingProfileCommentsHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvComments;

  @Bindable
  protected List<Period> mPeriods;

  @Bindable
  protected ProfilePageCommentsViewState mState;

  @Bindable
  protected ProfileController.ProfileCallback mProfileCallback;

  /**
   * The views are resolved from the layout before construction; _localFieldCount tells the base
   * class how many observable fields to watch.
   */
  protected BindingProfileCommentsHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progress, TextView tvComments) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
    this.tvComments = tvComments;
  }

  /**
   * Abstract so the concrete binding can flag the change and schedule a rebind along with storing
   * the list.
   */
  public abstract void setPeriods(@Nullable List<Period> periods);

  @Nullable
  public List<Period> getPeriods() {
    return mPeriods;
  }

  /**
   * Takes a ProfilePageCommentsViewState, not the ProfilePageViewState used by the arrow-factor
   * header, so the two headers are fed different state objects.
   */
  public abstract void setState(@Nullable ProfilePageCommentsViewState state);

  @Nullable
  public ProfilePageCommentsViewState getState() {
    return mState;
  }

  public abstract void setProfileCallback(@Nullable ProfileController.ProfileCallback profileCallback);

  @Nullable
  public ProfileController.ProfileCallback getProfileCallback() {
    return mProfileCallback;
  }

  /**
   * Inflates with the default component; attachToRoot decides whether the result is added to root
   * or root only supplies layout parameters.
   */
  @NonNull
  public static BindingProfileCommentsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BindingProfileCommentsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BindingProfileCommentsHeaderBinding>inflateInternal(inflater, R.layout.binding_profile_comments_header, root, attachToRoot, component);
  }

  @NonNull
  public static BindingProfileCommentsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that passes an explicit component and no parent, so the result is detached.
   */
  @NonNull
  @Deprecated
  public static BindingProfileCommentsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BindingProfileCommentsHeaderBinding>inflateInternal(inflater, R.layout.binding_profile_comments_header, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from the comments-header layout instead of inflating a new
   * one.
   */
  public static BindingProfileCommentsHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BindingProfileCommentsHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (BindingProfileCommentsHeaderBinding)bind(component, view, R.layout.binding_profile_comments_header);
  }
}
