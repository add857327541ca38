/*
 * Binds the richview_mol_player layout, whose PaddedFrameLayout root holds a VideoDragLayout and a
 * MolMediaControl. bind looks up the two children by id and casts the root to fill
 * paddedFrameContainer, so that field and rootView are the same object. A missing child ends
 * binding with a NullPointerException naming its id.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.videoplayer.view.VideoDragLayout;
import com.lanrezo.online.presentation.videoplayer.view.mediacontrol.MolMediaControl;
import com.lanrezo.online.presentation.views.PaddedFrameLayout;

public final class RichviewMolPlayerBinding implements ViewBinding {
  @NonNull
  private final PaddedFrameLayout rootView;

  @NonNull
  public final VideoDragLayout dragLayout;

  @NonNull
  public final MolMediaControl mediaControl;

  @NonNull
  public final PaddedFrameLayout paddedFrameContainer;

  private RichviewMolPlayerBinding(@NonNull PaddedFrameLayout rootView,
      @NonNull VideoDragLayout dragLayout, @NonNull MolMediaControl mediaControl,
      @NonNull PaddedFrameLayout paddedFrameContainer) {
    this.rootView = rootView;
    this.dragLayout = dragLayout;
    this.mediaControl = mediaControl;
    this.paddedFrameContainer = paddedFrameContainer;
  }

  @Override
  @NonNull
  public PaddedFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewMolPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewMolPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the PaddedFrameLayout; it is added to parent
    // only when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.richview_mol_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewMolPlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in order and stop at the first miss: if drag_layout is missing, media_control is
    // never searched for and the message names drag_layout.
    missingId: {
      id = R.id.drag_layout;
      VideoDragLayout dragLayout = ViewBindings.findChildViewById(rootView, id);
      if (dragLayout == null) {
        break missingId;
      }

      id = R.id.media_control;
      MolMediaControl mediaControl = ViewBindings.findChildViewById(rootView, id);
      if (mediaControl == null) {
        break missingId;
      }

      // The root is the container itself, so it is cast instead of looked up; a root of another
      // type throws ClassCastException here.
      PaddedFrameLayout paddedFrameContainer = (PaddedFrameLayout) rootView;

      return new RichviewMolPlayerBinding((PaddedFrameLayout) rootView, dragLayout, mediaControl,
          paddedFrameContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
