/*
 * Binds the splash screen layout: a background, a branding image, two logos, a Lottie animation
 * and its frame, a ComposeView timer container and an anchor frame. inflate builds the tree from
 * R.layout.activity_splash, and bind resolves eight child views by ID before building the binding
 * with all of them. The root FrameLayout is stored twice, as the private rootView and the public
 * root field, so both refer to the same object.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanrezo.online.R;
import com.lanrezo.online.presentation.splash.CropImageView;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout background;

  /**
   * Typed as CropImageView, so the view with R.id.branding must be that class or a subclass, or
   * the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final CropImageView branding;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView logoAd;

  @NonNull
  public final LottieAnimationView logoAnimation;

  @NonNull
  public final FrameLayout logoAnimationFrame;

  /**
   * Same object as rootView. It is taken by casting rather than by lookup, so the root is
   * reachable as a public field as well as through getRoot.
   */
  @NonNull
  public final FrameLayout root;

  /**
   * A ComposeView, whose content is supplied at runtime with setContent.
   */
  @NonNull
  public final ComposeView timerContainer;

  @NonNull
  public final FrameLayout viewAnchor;

  /**
   * Private; bind passes the root cast for both rootView and root.
   */
  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout background,
      @NonNull CropImageView branding, @NonNull ImageView logo, @NonNull ImageView logoAd,
      @NonNull LottieAnimationView logoAnimation, @NonNull FrameLayout logoAnimationFrame,
      @NonNull FrameLayout root, @NonNull ComposeView timerContainer,
      @NonNull FrameLayout viewAnchor) {
    this.rootView = rootView;
    this.background = background;
    this.branding = branding;
    this.logo = logo;
    this.logoAd = logoAd;
    this.logoAnimation = logoAnimation;
    this.logoAnimationFrame = logoAnimationFrame;
    this.root = root;
    this.timerContainer = timerContainer;
    this.viewAnchor = viewAnchor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so parent supplies only layout params. Attaching is done separately, so bind
    // always gets this layout's root.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // After a break, id names the first missing view, checked in this order: background, branding,
    // logo, logo_ad, logo_animation, logo_animation_frame, timerContainer, view_anchor.
    missingId: {
      id = R.id.background;
      FrameLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.branding;
      CropImageView branding = ViewBindings.findChildViewById(rootView, id);
      if (branding == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo_ad;
      ImageView logoAd = ViewBindings.findChildViewById(rootView, id);
      if (logoAd == null) {
        break missingId;
      }

      id = R.id.logo_animation;
      LottieAnimationView logoAnimation = ViewBindings.findChildViewById(rootView, id);
      if (logoAnimation == null) {
        break missingId;
      }

      id = R.id.logo_animation_frame;
      FrameLayout logoAnimationFrame = ViewBindings.findChildViewById(rootView, id);
      if (logoAnimationFrame == null) {
        break missingId;
      }

      // The root needs no lookup: it is the view passed in, cast to FrameLayout. A root of another
      // type throws a ClassCastException here, after six views were found but before
      // timerContainer and view_anchor are checked.
      FrameLayout root = (FrameLayout) rootView;

      // The lookup uses the exact ID R.id.timerContainer, which is camel case unlike the others,
      // so the layout must declare that same name.
      id = R.id.timerContainer;
      ComposeView timerContainer = ViewBindings.findChildViewById(rootView, id);
      if (timerContainer == null) {
        break missingId;
      }

      id = R.id.view_anchor;
      FrameLayout viewAnchor = ViewBindings.findChildViewById(rootView, id);
      if (viewAnchor == null) {
        break missingId;
      }

      // All eight lookups passed; rootView and root are the same cast object.
      return new ActivitySplashBinding((FrameLayout) rootView, background, branding, logo, logoAd,
          logoAnimation, logoAnimationFrame, root, timerContainer, viewAnchor);
    }
    // id still holds the ID whose lookup returned null, converted here to its package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
