/*
 * Binds the thumbnail layout: a FrameLayout root, a highlight FrameLayout and a video image view.
 * bind takes the root as container, then finds highlight and imageView by id. It throws with the
 * name of the first one that is absent.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.views.PlayVideoImageView;

public final class ViewThumbnailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, set from the root by cast in bind.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout highlight;

  @NonNull
  public final PlayVideoImageView imageView;

  private ViewThumbnailBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull FrameLayout highlight, @NonNull PlayVideoImageView imageView) {
    this.rootView = rootView;
    this.container = container;
    this.highlight = highlight;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens below and needs a non-null
    // parent when requested.
    View root = inflater.inflate(R.layout.view_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewThumbnailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // This comes before the first id assignment, which is allowed because every break follows an
      // assignment. That keeps id definitely set when the message line runs.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.highlight;
      FrameLayout highlight = ViewBindings.findChildViewById(rootView, id);
      if (highlight == null) {
        break missingId;
      }

      // Looked up only after highlight was found, so a message naming imageView means highlight
      // was present.
      id = R.id.imageView;
      PlayVideoImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new ViewThumbnailBinding((FrameLayout) rootView, container, highlight, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
