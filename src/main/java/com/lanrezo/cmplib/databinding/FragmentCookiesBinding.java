/*
 * Gives typed access to the fragment_cookies layout: a FrameLayout root over a ProgressBar, a
 * RecyclerView and a TextView for messages. All three are required. bind resolves them in that
 * order and throws on the first one absent, and the inflate overloads route through bind. The
 * binding holds only view references, with no adapter or data.
 */
package com.lanrezo.cmplib.databinding;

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

import com.lanrezo.cmplib.R;

public final class FragmentCookiesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar cookieProgressBar;

  @NonNull
  public final RecyclerView declaredCookiesList;

  @NonNull
  public final TextView messageView;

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
    // Inflates without attaching so that parent only sets layout parameters; when attachToParent
    // is true, addView attaches the root, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_cookies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCookiesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup searches beneath rootView and stops the block at the first miss, recording
      // that ID for the error.
      ProgressBar cookieProgressBar = ViewBindings.findChildViewById(rootView, R.id.cookieProgressBar);
      if (cookieProgressBar == null) {
        id = R.id.cookieProgressBar;
        break missingId;
      }

      // The type argument is inferred from the declared RecyclerView, so a view with this ID of
      // another class fails with ClassCastException rather than the missing-view error.
      RecyclerView declaredCookiesList = ViewBindings.findChildViewById(rootView, R.id.declaredCookiesList);
      if (declaredCookiesList == null) {
        id = R.id.declaredCookiesList;
        break missingId;
      }

      TextView messageView = ViewBindings.findChildViewById(rootView, R.id.messageView);
      if (messageView == null) {
        id = R.id.messageView;
        break missingId;
      }

      // The root is cast to FrameLayout only after all three children are found.
      return new FragmentCookiesBinding((FrameLayout) rootView, cookieProgressBar,
          declaredCookiesList, messageView);
    }
    // getResourceName gives the package:type/entry name shown in the message and throws
    // Resources.NotFoundException for an unknown ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
