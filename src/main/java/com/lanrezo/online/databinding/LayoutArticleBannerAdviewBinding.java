/*
 * Binds the layout_article_banner_adview layout, a LinearLayout root holding a FrameLayout
 * ad_container and a divider view, to typed fields. inflate builds the tree detached and passes
 * the root to bind. bind finds ad_container, then divider1, and throws on the first one missing.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class LayoutArticleBannerAdviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Typed as View, so any view class under this id is accepted.
   */
  @NonNull
  public final View divider1;

  private LayoutArticleBannerAdviewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull View divider1) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.divider1 = divider1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutArticleBannerAdviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutArticleBannerAdviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_article_banner_adview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutArticleBannerAdviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so one error path reports it.
    int id;
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // Checked second. If both children are missing, only ad_container is named, since the search
      // stops at the first miss.
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind is given a view that is not a
      // LinearLayout.
      return new LayoutArticleBannerAdviewBinding((LinearLayout) rootView, adContainer, divider1);
    }
    // Resources.getResourceName turns the numeric id into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
