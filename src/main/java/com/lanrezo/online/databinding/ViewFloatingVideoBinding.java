/*
 * Gathers the ten views of view_floating_video into final fields, among them an AdFrameLayout, two
 * FloatingActionButtons, a ProgressBar, a MolImageView and a TextureView. inflate does not create
 * a standalone root. It adds the layout's content straight into a parent the caller supplies, then
 * binds that parent, so getRoot returns the caller's ViewGroup. bind looks up each child by ID in
 * a fixed order and throws a NullPointerException naming the first ID not found, so every field of
 * a returned binding is set.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.videoplayer.ads.AdFrameLayout;
import com.lanrezo.online.presentation.widget.MolImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ViewFloatingVideoBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given. After inflate, that is the caller's parent, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AdFrameLayout adContainer;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView externalAdvertOverlay;

  @NonNull
  public final FloatingActionButton fabDismiss;

  @NonNull
  public final FloatingActionButton fabMaximize;

  @NonNull
  public final ProgressBar progressSpinner;

  /**
   * Holds the child whose ID is R.id.root, a separate FrameLayout that is distinct from rootView
   * and getRoot().
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final MolImageView shutter;

  @NonNull
  public final TextureView surfaceView;

  @NonNull
  public final View videoBackground;

  private ViewFloatingVideoBinding(@NonNull View rootView, @NonNull AdFrameLayout adContainer,
      @NonNull ImageView background, @NonNull TextView externalAdvertOverlay,
      @NonNull FloatingActionButton fabDismiss, @NonNull FloatingActionButton fabMaximize,
      @NonNull ProgressBar progressSpinner, @NonNull FrameLayout root, @NonNull MolImageView shutter,
      @NonNull TextureView surfaceView, @NonNull View videoBackground) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.background = background;
    this.externalAdvertOverlay = externalAdvertOverlay;
    this.fabDismiss = fabDismiss;
    this.fabMaximize = fabMaximize;
    this.progressSpinner = progressSpinner;
    this.root = root;
    this.shutter = shutter;
    this.surfaceView = surfaceView;
    this.videoBackground = videoBackground;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatingVideoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message "parent" before anything is inflated, because
    // both the inflation and the binding below depend on it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the new views to parent. Its
    // return value is not kept, because bind runs on parent, whose subtree now holds them.
    inflater.inflate(R.layout.view_floating_video, parent);
    // bind searches all of parent's children, so views already in parent that share one of these
    // IDs can be matched instead of the newly added ones.
    return bind(parent);
  }

  @NonNull
  public static ViewFloatingVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order of lookups: ad_container, background, externalAdvertOverlay, fab_dismiss,
      // fab_maximize, progress_spinner, root, shutter, surface_view, video_background. After a
      // break, id holds the first of these that was not found.
      id = R.id.ad_container;
      AdFrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.externalAdvertOverlay;
      TextView externalAdvertOverlay = ViewBindings.findChildViewById(rootView, id);
      if (externalAdvertOverlay == null) {
        break missingId;
      }

      id = R.id.fab_dismiss;
      FloatingActionButton fabDismiss = ViewBindings.findChildViewById(rootView, id);
      if (fabDismiss == null) {
        break missingId;
      }

      id = R.id.fab_maximize;
      FloatingActionButton fabMaximize = ViewBindings.findChildViewById(rootView, id);
      if (fabMaximize == null) {
        break missingId;
      }

      id = R.id.progress_spinner;
      ProgressBar progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      id = R.id.root;
      FrameLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.shutter;
      MolImageView shutter = ViewBindings.findChildViewById(rootView, id);
      if (shutter == null) {
        break missingId;
      }

      id = R.id.surface_view;
      TextureView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.video_background;
      View videoBackground = ViewBindings.findChildViewById(rootView, id);
      if (videoBackground == null) {
        break missingId;
      }

      // rootView is passed without a cast, so bind accepts a root of any View type.
      return new ViewFloatingVideoBinding(rootView, adContainer, background, externalAdvertOverlay,
          fabDismiss, fabMaximize, progressSpinner, root, shutter, surfaceView, videoBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
