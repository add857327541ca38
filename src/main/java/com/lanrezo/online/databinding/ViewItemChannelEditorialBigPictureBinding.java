/*
 * Exposes typed references for the view_item_channel_editorial_big_picture layout: a LinearLayout
 * root with a FrameLayout background, an image view and three TextViews for title, description and
 * affiliate. Callers get an instance through inflate, which creates the view and then calls bind,
 * or by calling bind on a view they already inflated. bind walks the five ids in a fixed order. It
 * either returns a holder with every reference set or throws naming the first absent id.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewItemChannelEditorialBigPictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout articleChannelBackground;

  @NonNull
  public final TextView articleDesc;

  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final TextView btnAffiliate;

  /**
   * Private; bind is the only code that calls it, after every argument has been null-checked.
   */
  private ViewItemChannelEditorialBigPictureBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout articleChannelBackground, @NonNull TextView articleDesc,
      @NonNull MolImageView articleImageView, @NonNull TextView articleTitle,
      @NonNull TextView btnAffiliate) {
    this.rootView = rootView;
    this.articleChannelBackground = articleChannelBackground;
    this.articleDesc = articleDesc;
    this.articleImageView = articleImageView;
    this.articleTitle = articleTitle;
    this.btnAffiliate = btnAffiliate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelEditorialBigPictureBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the inflater cannot build LayoutParams for the root, so its layout_
    // attributes are not applied and it stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelEditorialBigPictureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, because doing so would make it return the
    // parent rather than this layout's root, which bind needs.
    View root = inflater.inflate(R.layout.view_item_channel_editorial_big_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelEditorialBigPictureBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.article_channel_background;
      FrameLayout articleChannelBackground = ViewBindings.findChildViewById(rootView, id);
      if (articleChannelBackground == null) {
        break missingId;
      }

      id = R.id.article_desc;
      TextView articleDesc = ViewBindings.findChildViewById(rootView, id);
      if (articleDesc == null) {
        break missingId;
      }

      // A missing image view ends the search here, so article_title and btnAffiliate are never
      // checked and the error names article_image_view.
      id = R.id.article_image_view;
      MolImageView articleImageView = ViewBindings.findChildViewById(rootView, id);
      if (articleImageView == null) {
        break missingId;
      }

      id = R.id.article_title;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.btnAffiliate;
      TextView btnAffiliate = ViewBindings.findChildViewById(rootView, id);
      if (btnAffiliate == null) {
        break missingId;
      }

      return new ViewItemChannelEditorialBigPictureBinding((LinearLayout) rootView,
          articleChannelBackground, articleDesc, articleImageView, articleTitle, btnAffiliate);
    }
    // Only reached by break; id then holds the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
