/*
 * Wraps the richview_gallery_image layout, exposing its ConstraintLayout root plus a
 * GalleryShareBar, a PhotoView, a ProgressBar and an ExpandableTextView as typed fields. Both
 * inflate overloads build the tree, attach it if asked, and hand it to bind, which is the only
 * path to the private constructor. bind looks the four children up by id in a fixed order and
 * throws on the first absent one, so a caller gets either a binding with every field set or an
 * exception.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.gallery.views.ExpandableTextView;
import com.lanrezo.online.presentation.gallery.views.GalleryShareBar;
import com.lanrezo.online.presentation.senabphotoview.PhotoView;

public final class RichviewGalleryImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GalleryShareBar horizontalMenuChannel;

  @NonNull
  public final PhotoView primary;

  @NonNull
  public final ProgressBar progressSpinner;

  @NonNull
  public final ExpandableTextView text1;

  private RichviewGalleryImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull GalleryShareBar horizontalMenuChannel, @NonNull PhotoView primary,
      @NonNull ProgressBar progressSpinner, @NonNull ExpandableTextView text1) {
    this.rootView = rootView;
    this.horizontalMenuChannel = horizontalMenuChannel;
    this.primary = primary;
    this.progressSpinner = progressSpinner;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewGalleryImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewGalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets parent supply the root's layout params without attaching it;
    // attaching happens below, so bind runs on the same root either way.
    View root = inflater.inflate(R.layout.richview_gallery_image, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewGalleryImageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.horizontal_menu_channel;
      GalleryShareBar horizontalMenuChannel = ViewBindings.findChildViewById(rootView, id);
      if (horizontalMenuChannel == null) {
        break missingId;
      }

      // This child and text1 use platform ids from android.R rather than the app's R.
      id = android.R.id.primary;
      PhotoView primary = ViewBindings.findChildViewById(rootView, id);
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

      return new RichviewGalleryImageBinding((ConstraintLayout) rootView, horizontalMenuChannel,
          primary, progressSpinner, text1);
    }
    // Reached only by a break, when id still holds the lookup that failed; for example a missing
    // spinner gives a message ending in :id/progress_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
