/*
 * Declares the period-buttons binding: a container view, three bindable fields (the selected
 * period, the list of periods and a callback taking a Period), abstract setters with matching
 * getters, and static inflate and bind factories for the period-buttons layout. The comments
 * header binding feeds it the state's period, its period list and the profile callback's
 * subscriber. It then runs this binding's pending bindings in the same pass.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.userprofile.pojo.Period;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class BindingProfilePeriodButtonsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llPeriod;

  @Bindable
  protected Period mPeriod;

  @Bindable
  protected List<Period> mPeriods;

  /**
   * A Kotlin function type: Java callers call invoke(period) and receive Unit.
   */
  @Bindable
  protected Function1<Period, Unit> mCallback;

  protected BindingProfilePeriodButtonsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llPeriod) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llPeriod = llPeriod;
  }

  /**
   * Setters are left to the generated subclass, which owns the dirty tracking for these fields.
   */
  public abstract void setPeriod(@Nullable Period period);

  public abstract void setPeriods(@Nullable List<Period> periods);

  public abstract void setCallback(@Nullable Function1<Period, Unit> callback);

  /**
   * Getters return whatever was last set, which may be null.
   */
  @Nullable
  public Period getPeriod() {
    return mPeriod;
  }

  @Nullable
  public List<Period> getPeriods() {
    return mPeriods;
  }

  @Nullable
  public Function1<Period, Unit> getCallback() {
    return mCallback;
  }

  @NonNull
  public static BindingProfilePeriodButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component pass the default data-binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BindingProfilePeriodButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BindingProfilePeriodButtonsBinding>inflateInternal(inflater, R.layout.binding_profile_period_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static BindingProfilePeriodButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BindingProfilePeriodButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach the view.
    return ViewDataBinding.<BindingProfilePeriodButtonsBinding>inflateInternal(inflater, R.layout.binding_profile_period_buttons, null, false, component);
  }

  public static BindingProfilePeriodButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BindingProfilePeriodButtonsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already-inflated period-buttons view and casts the result to this type.
    return (BindingProfilePeriodButtonsBinding)bind(component, view, R.layout.binding_profile_period_buttons);
  }
}
