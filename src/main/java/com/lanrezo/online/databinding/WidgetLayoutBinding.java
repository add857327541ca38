/*
 * Binds widget_layout to typed fields. It is a RelativeLayout with a header image, an article
 * image and title, a header container, and next and previous arrows. The root view also fills the
 * widget field, so only six of the seven view fields come from lookups. Every inflate path ends in
 * bind, which checks those six in field order and throws with the name of the first one it cannot
 * find. The private constructor then stores them, so no field of a returned binding is null.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class WidgetLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView headerImage;

  /**
   * This is the same object as rootView, because the layout root carries this id and bind casts it
   * instead of searching.
   */
  public final RelativeLayout widget;

  public final ImageView widgetArticleImage;

  public final TextView widgetArticleTitle;

  /**
   * This is a RelativeLayout inside the root, separate from widget, and is found by the
   * widgetHeader id.
   */
  public final RelativeLayout widgetHeader;

  public final ImageView widgetMoveToNext;

  public final ImageView widgetMoveToPrevious;

  private WidgetLayoutBinding(RelativeLayout rootView, ImageView headerImage,
      RelativeLayout widget, ImageView widgetArticleImage, TextView widgetArticleTitle,
      RelativeLayout widgetHeader, ImageView widgetMoveToNext, ImageView widgetMoveToPrevious) {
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static WidgetLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. Inflating with false and adding later keeps the
   * return value the new RelativeLayout rather than the parent.
   */
  public static WidgetLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WidgetLayoutBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order. With widgetHeader absent, header_image, widgetArticleImage and
    // widgetArticleTitle are found. The break then leaves id at R.id.widgetHeader, and the arrows
    // are never searched.
    missingId: {
      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      // This cast sits between lookups and does not update id, so a root of another type throws
      // ClassCastException before widgetArticleImage is searched.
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

      return new WidgetLayoutBinding((RelativeLayout) rootView, headerImage, widget,
          widgetArticleImage, widgetArticleTitle, widgetHeader, widgetMoveToNext,
          widgetMoveToPrevious);
    }
    // The message joins the fixed prefix with the full resource name, so in the example above it
    // ends in id/widgetHeader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
