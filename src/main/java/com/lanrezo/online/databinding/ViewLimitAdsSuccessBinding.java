/*
 * Binds the limit-ads success layout, whose FrameLayout root also serves as the animation
 * container and holds a ConstraintLayout with a tick image and a success text. The inflate
 * overloads inflate R.layout.view_limit_ads_success and delegate to bind. bind takes
 * animationContainer from the root itself and looks up the other three views by id.
 * animationContainer and the root that getRoot returns are therefore the same object.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ViewLimitAdsSuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout animationContainer;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imTick;

  @NonNull
  public final TextView tvSuccess;

  /**
   * Private; bind supplies all views after checking them.
   */
  private ViewLimitAdsSuccessBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout animationContainer, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView imTick, @NonNull TextView tvSuccess) {
    this.rootView = rootView;
    this.animationContainer = animationContainer;
    this.constraintLayout = constraintLayout;
    this.imTick = imTick;
    this.tvSuccess = tvSuccess;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLimitAdsSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLimitAdsSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the FrameLayout itself as the returned view; attaching is done separately.
    View root = inflater.inflate(R.layout.view_limit_ads_success, parent, false);
    // Throws NullPointerException if attachToParent is true but parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLimitAdsSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // No id lookup is needed because the root is the container itself; this cast runs first, so
      // a root that is not a FrameLayout fails with ClassCastException before any child is
      // searched.
      FrameLayout animationContainer = (FrameLayout) rootView;

      // The remaining lookups each set id first, so any break leaves the failing id for the
      // message.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.imTick;
      ImageView imTick = ViewBindings.findChildViewById(rootView, id);
      if (imTick == null) {
        break missingId;
      }

      id = R.id.tvSuccess;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      // rootView and animationContainer are passed as the same view.
      return new ViewLimitAdsSuccessBinding((FrameLayout) rootView, animationContainer,
          constraintLayout, imTick, tvSuccess);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
