/*
 * Binds a one-view layout whose root TextView is also the articleFeature field. getRoot() and
 * articleFeature therefore return the same object, and bind does no lookups.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class IncludeEditorialSingleBestFeatureBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView articleFeature;

  private IncludeEditorialSingleBestFeatureBinding(@NonNull TextView rootView,
      @NonNull TextView articleFeature) {
    this.rootView = rootView;
    this.articleFeature = articleFeature;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeEditorialSingleBestFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeEditorialSingleBestFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_editorial_single_best_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeEditorialSingleBestFeatureBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView". There is no resource id to name because
    // nothing is searched.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast is the only type check. A root of any other class throws ClassCastException, and
    // the same cast is repeated for the root field below.
    TextView articleFeature = (TextView) rootView;

    return new IncludeEditorialSingleBestFeatureBinding((TextView) rootView, articleFeature);
  }
}
