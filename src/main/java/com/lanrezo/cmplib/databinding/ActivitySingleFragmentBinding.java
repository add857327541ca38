/*
 * Gives typed access to the activity_single_fragment layout. Its only bound view is the
 * LinearLayout root, exposed both by getRoot() and as singleFragmentAnchor. bind does no child
 * lookup, so it never fails for a missing view; it rejects only a null root or a root that is not
 * a LinearLayout.
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.cmplib.R;

public final class ActivitySingleFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout singleFragmentAnchor;

  private ActivitySingleFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout singleFragmentAnchor) {
    this.rootView = rootView;
    this.singleFragmentAnchor = singleFragmentAnchor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout parameters only; attachment is done by the addView below, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_single_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleFragmentBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a binding with null fields would be
    // built despite the @NonNull contract.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The anchor is the root itself, not a child, so both fields hold the same object.
    LinearLayout singleFragmentAnchor = (LinearLayout) rootView;

    return new ActivitySingleFragmentBinding((LinearLayout) rootView, singleFragmentAnchor);
  }
}
