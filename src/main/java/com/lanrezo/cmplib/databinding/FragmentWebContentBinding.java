/*
 * Wraps the fragment_web_content layout, whose root is itself a NoZoomableWebView with no children
 * to look up. The inflate overloads pass the root to bind, which checks it for null and casts it.
 * As a result, getRoot and webView return the same object.
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.cmplib.R;
import com.lanrezo.cmplib.presentation.views.NoZoomableWebView;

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
    View root = inflater.inflate(R.layout.fragment_web_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebContentBinding bind(@NonNull View rootView) {
    // This is the only failure bind reports itself. With no child lookups, there is no missing-ID
    // path as in the other bindings.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails this cast with ClassCastException.
    NoZoomableWebView webView = (NoZoomableWebView) rootView;

    return new FragmentWebContentBinding((NoZoomableWebView) rootView, webView);
  }
}
