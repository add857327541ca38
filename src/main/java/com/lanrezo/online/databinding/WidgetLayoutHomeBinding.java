/*
 * Binds the widget_layout_home layout to typed view fields: inflate builds the view tree and
 * passes its root to bind, which finds six required descendants by ID and keeps them with the root
 * in one immutable holder. bind can also be called alone on a tree already inflated from this
 * layout. The root must be a RelativeLayout, and the widget field holds that same root rather than
 * a looked-up child.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class WidgetLayoutHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView headerImage;

  /**
   * Same object as rootView; bind fills it from the cast root, not from an ID lookup.
   */
  @NonNull
  public final RelativeLayout widget;

  @NonNull
  public final ImageView widgetArticleImage;

  @NonNull
  public final TextView widgetArticleTitle;

  @NonNull
  public final RelativeLayout widgetHeader;

  @NonNull
  public final ImageView widgetMoveToNext;

  @NonNull
  public final ImageView widgetMoveToPrevious;

  private WidgetLayoutHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView headerImage, @NonNull RelativeLayout widget,
      @NonNull ImageView widgetArticleImage, @NonNull TextView widgetArticleTitle,
      @NonNull RelativeLayout widgetHeader, @NonNull ImageView widgetMoveToNext,
      @NonNull ImageView widgetMoveToPrevious) {
    this.rootView = rootView;
    this.headerImage = headerImage;
    this.widget = widget;
    this.widgetArticleImage = widgetArticleImage;
    this.widgetArticleTitle = widgetArticleTitle;
    this.widgetHeader = widgetHeader;
    this.widgetMoveToNext = widgetMoveToNext;
    this.widgetMoveToPrevious = widgetMoveToPrevious;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLayoutHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLayoutHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and addView below does the attaching, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_layout_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLayoutHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // A break leaves id holding the ID that failed, and the code after the block turns it into the
    // error message; the return inside is reached only when all six lookups succeed.
    missingId: {
      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout widget = (RelativeLayout) rootView;

      id = R.id.widgetArticleImage;
      ImageView widgetArticleImage = ViewBindings.findChildViewById(rootView, id);
      if (widgetArticleImage == null) {
        break missingId;
      }

      id = R.id.widgetArticleTitle;
      TextView widgetArticleTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetArticleTitle == null) {
        break missingId;
      }

      id = R.id.widgetHeader;
      RelativeLayout widgetHeader = ViewBindings.findChildViewById(rootView, id);
      if (widgetHeader == null) {
        break missingId;
      }

      id = R.id.widgetMoveToNext;
      ImageView widgetMoveToNext = ViewBindings.findChildViewById(rootView, id);
      if (widgetMoveToNext == null) {
        break missingId;
      }

      id = R.id.widgetMoveToPrevious;
      ImageView widgetMoveToPrevious = ViewBindings.findChildViewById(rootView, id);
      if (widgetMoveToPrevious == null) {
        break missingId;
      }

      return new WidgetLayoutHomeBinding((RelativeLayout) rootView, headerImage, widget,
          widgetArticleImage, widgetArticleTitle, widgetHeader, widgetMoveToNext,
          widgetMoveToPrevious);
    }
    // Example: if only widgetArticleTitle is absent, the header_image and widgetArticleImage
    // lookups pass and id is R.id.widgetArticleTitle. The message then ends with that resource's
    // full name, which ends in id/widgetArticleTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
