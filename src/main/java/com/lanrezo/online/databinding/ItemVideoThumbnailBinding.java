/*
 * Binds the item_video_thumbnail layout, a RelativeLayout root with one PlayVideoImageView named
 * thumbnailImageView, to typed fields. inflate creates the tree detached, attaches it only when
 * asked, and calls bind. bind finds the image view and throws with its resource name if it is
 * absent.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.views.PlayVideoImageView;

public final class ItemVideoThumbnailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PlayVideoImageView thumbnailImageView;

  private ItemVideoThumbnailBinding(@NonNull RelativeLayout rootView,
      @NonNull PlayVideoImageView thumbnailImageView) {
    this.rootView = rootView;
    this.thumbnailImageView = thumbnailImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video_thumbnail, parent, false);
    if (attachToParent) {
      // This call needs a non-null parent when attachToParent is true. The one-argument inflate
      // passes false, so it never reaches here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoThumbnailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so one error path reports it.
    int id;
    missingId: {
      id = R.id.thumbnailImageView;
      // R.id.thumbnailImageView is also used by ItemThumbnailBinding, but here the view is cast to
      // PlayVideoImageView. A view of another class under this id fails with ClassCastException.
      PlayVideoImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded, so thumbnailImageView is never null in a returned
      // binding.
      return new ItemVideoThumbnailBinding((RelativeLayout) rootView, thumbnailImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
