/*
 * Wraps the richview_gallery_image_inline layout: a FrameLayout root holding a GalleryShareBar, a
 * MolImageView, a ProgressBar and an ExpandableTextView. It uses the same ids as the full gallery
 * image layout, but puts a MolImageView under android.R.id.primary. Inflation always ends in bind,
 * which fills every public field or throws, so no instance exists with a missing child. Callers
 * use inflate when they need a fresh tree and bind when the view already exists.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.gallery.views.ExpandableTextView;
import com.lanrezo.online.presentation.gallery.views.GalleryShareBar;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class RichviewGalleryImageInlineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GalleryShareBar horizontalMenuChannel;

  @NonNull
  public final MolImageView primary;

  @NonNull
  public final ProgressBar progressSpinner;

  @NonNull
  public final ExpandableTextView text1;

  private RichviewGalleryImageInlineBinding(@NonNull FrameLayout rootView,
      @NonNull GalleryShareBar horizontalMenuChannel, @NonNull MolImageView primary,
      @NonNull ProgressBar progressSpinner, @NonNull ExpandableTextView text1) {
    this.rootView = rootView;
    this.horizontalMenuChannel = horizontalMenuChannel;
    this.primary = primary;
    this.progressSpinner = progressSpinner;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewGalleryImageInlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewGalleryImageInlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; with a parent, the view only takes that
    // parent's layout params, and addView below attaches it when asked. A true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.richview_gallery_image_inline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewGalleryImageInlineBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this block to the error path; the lookups run in
    // declaration order, so only the first missing child is reported.
    missingId: {
      id = R.id.horizontal_menu_channel;
      GalleryShareBar horizontalMenuChannel = ViewBindings.findChildViewById(rootView, id);
      if (horizontalMenuChannel == null) {
        break missingId;
      }

      id = android.R.id.primary;
      MolImageView primary = ViewBindings.findChildViewById(rootView, id);
      if (primary == null) {
        break missingId;
      }

      id = R.id.progress_spinner;
      ProgressBar progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      id = android.R.id.text1;
      ExpandableTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the bound view is not a FrameLayout.
      return new RichviewGalleryImageInlineBinding((FrameLayout) rootView, horizontalMenuChannel,
          primary, progressSpinner, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
