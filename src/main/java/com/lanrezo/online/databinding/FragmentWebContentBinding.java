/*
 * Binds the fragment_web_content layout, whose root is itself a NoZoomableWebView. bind performs
 * no child lookup; it casts the root and stores the same object as both rootView and webView, so
 * getRoot and webView refer to one instance.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.cmplib.presentation.views.NoZoomableWebView;
import com.lanrezo.online.R;

public final class FragmentWebContentBinding implements ViewBinding {
  @NonNull
  private final NoZoomableWebView rootView;

  @NonNull
  public final NoZoomableWebView webView;

  private FragmentWebContentBinding(@NonNull NoZoomableWebView rootView,
      @NonNull NoZoomableWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public NoZoomableWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, unless attachToParent is true; then parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.fragment_web_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebContentBinding bind(@NonNull View rootView) {
    // This check reports a null root with the message rootView before the cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here, and the same reference is then used
    // for both fields.
    NoZoomableWebView webView = (NoZoomableWebView) rootView;

    return new FragmentWebContentBinding((NoZoomableWebView) rootView, webView);
  }
}
