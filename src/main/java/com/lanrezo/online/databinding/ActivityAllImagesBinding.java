/*
 * Inflates or wraps the image-list screen layout and exposes its RecyclerView as a typed field.
 * Callers either call inflate, which builds the view tree and hands it to bind, or call bind
 * directly on a tree built elsewhere. bind throws a NullPointerException naming the absent id when
 * the thumbnail gallery cannot be found beneath the root.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ActivityAllImagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView thumbnailGallery;

  private ActivityAllImagesBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView thumbnailGallery) {
    this.rootView = rootView;
    this.thumbnailGallery = thumbnailGallery;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the parent supply layout params while the
    // inflater still returns the layout root itself, which bind needs. Attaching is done
    // separately afterwards, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_all_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllImagesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.thumbnail_gallery;
      RecyclerView thumbnailGallery = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailGallery == null) {
        break missingId;
      }

      return new ActivityAllImagesBinding((FrameLayout) rootView, thumbnailGallery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
