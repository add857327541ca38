/*
 * Binds the fragment_cookies layout. inflate builds the FrameLayout-rooted tree, and bind resolves
 * the progress bar, the RecyclerView and the message TextView, each of them required, before the
 * private constructor stores them. A failed lookup ends in a NullPointerException naming the
 * missing id, so no partly filled binding is ever returned.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class FragmentCookiesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar cookieProgressBar;

  @NonNull
  public final RecyclerView declaredCookiesList;

  @NonNull
  public final TextView messageView;

  /**
   * Private, so only bind creates instances, and only once all three views are found.
   */
  private FragmentCookiesBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar cookieProgressBar, @NonNull RecyclerView declaredCookiesList,
      @NonNull TextView messageView) {
    this.rootView = rootView;
    this.cookieProgressBar = cookieProgressBar;
    this.declaredCookiesList = declaredCookiesList;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCookiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCookiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from parent, but the view is added only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_cookies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCookiesBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // The tracked id shows how a failure is reported. If declaredCookiesList is absent, id still
    // holds R.id.declaredCookiesList at the break, messageView is never looked up, and the message
    // names declaredCookiesList.
    missingId: {
      id = R.id.cookieProgressBar;
      ProgressBar cookieProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cookieProgressBar == null) {
        break missingId;
      }

      id = R.id.declaredCookiesList;
      RecyclerView declaredCookiesList = ViewBindings.findChildViewById(rootView, id);
      if (declaredCookiesList == null) {
        break missingId;
      }

      id = R.id.messageView;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after the three lookups succeed, so a root of another type
      // throws ClassCastException at this point.
      return new FragmentCookiesBinding((FrameLayout) rootView, cookieProgressBar,
          declaredCookiesList, messageView);
    }
    // The int id is turned into its resource name, so the message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
