/*
 * Binds the include_module_container layout, whose root FrameLayout is also the widgetFrame. bind
 * checks the root for null, casts it, and stores the same object in both fields; no child lookup
 * happens, so the only failures are a null root or a root of another type.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class IncludeModuleContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout widgetFrame;

  private IncludeModuleContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout widgetFrame) {
    this.rootView = rootView;
    this.widgetFrame = widgetFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeModuleContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeModuleContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only. Passing attachToParent true also adds the view to
    // parent, which then must be non-null.
    View root = inflater.inflate(R.layout.include_module_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeModuleContainerBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, ahead of the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a FrameLayout. widgetFrame and
    // rootView end up as the same instance.
    FrameLayout widgetFrame = (FrameLayout) rootView;

    return new IncludeModuleContainerBinding((FrameLayout) rootView, widgetFrame);
  }
}
