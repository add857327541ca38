/*
 * Declares the public surface of the footer binding: three views taken from the layout, a bindable
 * view-state field with an abstract setter and a getter, and static factories. The factories
 * inflate or bind the footer layout through the data-binding runtime. The concrete subclass
 * supplies setState and the work that turns the state into visibility and text.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.userprofile.state.ProfilePageCommentsViewState;

public abstract class BindingProfileFooterBinding extends ViewDataBinding {
  @NonNull
  public final TextView copyright;

  @NonNull
  public final TextView error;

  @NonNull
  public final ImageView almeliaLogo;

  /**
   * Written only through the subclass's setState; the getter returns the last value, which may be
   * null.
   */
  @Bindable
  protected ProfilePageCommentsViewState mState;

  protected BindingProfileFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView copyright, TextView error, ImageView almeliaLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyright = copyright;
    this.error = error;
    this.almeliaLogo = almeliaLogo;
  }

  public abstract void setState(@Nullable ProfilePageCommentsViewState state);

  @Nullable
  public ProfilePageCommentsViewState getState() {
    return mState;
  }

  @NonNull
  public static BindingProfileFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component pass the default data-binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BindingProfileFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BindingProfileFooterBinding>inflateInternal(inflater, R.layout.binding_profile_footer, root, attachToRoot, component);
  }

  @NonNull
  public static BindingProfileFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BindingProfileFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach the view.
    return ViewDataBinding.<BindingProfileFooterBinding>inflateInternal(inflater, R.layout.binding_profile_footer, null, false, component);
  }

  public static BindingProfileFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BindingProfileFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already-inflated footer view and casts the result to this type.
    return (BindingProfileFooterBinding)bind(component, view, R.layout.binding_profile_footer);
  }
}
