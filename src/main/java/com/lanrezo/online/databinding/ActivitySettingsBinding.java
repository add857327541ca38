/*
 * Binds the settings layout, whose root may be any View and doubles as the single-fragment anchor.
 * It also holds a widget frame looked up by the platform id android.R.id.widget_frame. bind never
 * throws for a missing view and returns a binding whatever the lookup finds.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View singleFragmentAnchor;

  /**
   * Null when the layout has no descendant with the platform widget frame id, so callers must
   * check it before use.
   */
  @Nullable
  public final FrameLayout widgetFrame;

  private ActivitySettingsBinding(@NonNull View rootView, @NonNull View singleFragmentAnchor,
      @Nullable FrameLayout widgetFrame) {
    this.rootView = rootView;
    this.singleFragmentAnchor = singleFragmentAnchor;
    this.widgetFrame = widgetFrame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The widget frame is optional and may be null.
    FrameLayout widgetFrame = ViewBindings.findChildViewById(rootView, android.R.id.widget_frame);

    // The root is passed twice, so singleFragmentAnchor and getRoot return the same view.
    return new ActivitySettingsBinding(rootView, rootView, widgetFrame);
  }
}
