/*
 * Inflates or binds the activity_fullscreen_game layout and keeps typed references to its progress
 * bar and web view. Both children are required: bind looks them up in order, and the first one
 * missing stops it with a NullPointerException that names its resource id. The inflate overloads
 * create the root and pass it to bind, attaching it to a parent only when asked.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

/**
 * View binding for layout activity_fullscreen_game.
 */
public final class ActivityFullscreenGameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final WebView webView;

  /**
   * Private, so only bind, which checks both children first, can create an instance.
   */
  private ActivityFullscreenGameBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progress, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progress = progress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullscreenGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullscreenGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fullscreen_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullscreenGameBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it holds the id of the first view not found.
    int id;
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // This lookup runs only after progress was found, so when both views are missing the error
      // names progress.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, otherwise ClassCastException.
      return new ActivityFullscreenGameBinding((FrameLayout) rootView, progress, webView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
