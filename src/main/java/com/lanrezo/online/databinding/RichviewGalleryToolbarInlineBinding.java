/*
 * Wraps the richview_gallery_toolbar_inline layout, whose root is itself a TextView, so getRoot
 * and toolbarCounter return the same object.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class RichviewGalleryToolbarInlineBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView toolbarCounter;

  private RichviewGalleryToolbarInlineBinding(@NonNull TextView rootView,
      @NonNull TextView toolbarCounter) {
    this.rootView = rootView;
    this.toolbarCounter = toolbarCounter;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewGalleryToolbarInlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewGalleryToolbarInlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent passed with attachToParent false only supplies layout params; with true, the parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.richview_gallery_toolbar_inline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewGalleryToolbarInlineBinding bind(@NonNull View rootView) {
    // There is no child id to search for, so the only check is on rootView itself, reported with
    // the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The counter is the root; a view that is not a TextView fails this cast with
    // ClassCastException.
    TextView toolbarCounter = (TextView) rootView;

    return new RichviewGalleryToolbarInlineBinding((TextView) rootView, toolbarCounter);
  }
}
