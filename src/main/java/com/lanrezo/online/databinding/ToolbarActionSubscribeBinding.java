/*
 * Binds the inflated toolbar_action_subscribe layout to a typed holder whose root is a FrameLayout
 * and which exposes its one TextView. Both inflate overloads end in bind, which looks the text
 * view up by ID and fails fast if it is absent, so a constructed instance always holds non-null
 * views.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ToolbarActionSubscribeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView toolbarActionSubscribeText;

  private ToolbarActionSubscribeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView toolbarActionSubscribeText) {
    this.rootView = rootView;
    this.toolbarActionSubscribeText = toolbarActionSubscribeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarActionSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarActionSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from parent
    // without attaching it; attaching is done separately below, and attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.toolbar_action_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarActionSubscribeBinding bind(@NonNull View rootView) {
    @SuppressWarnings("ConstantConditions")
    String missingId;
    int id;

    id = R.id.toolbar_action_subscribe_text;
    TextView toolbarActionSubscribeText = ViewBindings.findChildViewById(rootView, id);
    if (toolbarActionSubscribeText == null) {
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's root to be a FrameLayout; any other root type throws
    // ClassCastException here.
    return new ToolbarActionSubscribeBinding((FrameLayout) rootView, toolbarActionSubscribeText);
  }
}
