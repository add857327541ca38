/*
 * Binds the full gallery screen: a ConstraintLayout root holding two ad containers, previous and
 * next image buttons, an expandable caption, a toolbar, a share bar and a swipe-out pager. inflate
 * builds the tree and passes it to bind. bind looks up eight child views by id in a fixed order
 * and stops at the first one that is absent. The exception then names that first absent id, so
 * later absent views go unreported until it is present.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.gallery.views.ExpandableTextView;
import com.lanrezo.online.presentation.gallery.views.GalleryShareBar;
import com.lanrezo.online.presentation.widget.SwipeOutViewPager;

public final class ActivityGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adBottomContainer;

  @NonNull
  public final FrameLayout adTopContainer;

  @NonNull
  public final ImageButton btnNextImage;

  @NonNull
  public final ImageButton btnPreviousImage;

  @NonNull
  public final ExpandableTextView caption;

  /**
   * Holds the same object as the root, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout contentFrame;

  @NonNull
  public final Toolbar galleryToolbar;

  @NonNull
  public final GalleryShareBar shareBar;

  @NonNull
  public final SwipeOutViewPager viewPager;

  private ActivityGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adBottomContainer, @NonNull FrameLayout adTopContainer,
      @NonNull ImageButton btnNextImage, @NonNull ImageButton btnPreviousImage,
      @NonNull ExpandableTextView caption, @NonNull ConstraintLayout contentFrame,
      @NonNull Toolbar galleryToolbar, @NonNull GalleryShareBar shareBar,
      @NonNull SwipeOutViewPager viewPager) {
    this.rootView = rootView;
    this.adBottomContainer = adBottomContainer;
    this.adTopContainer = adTopContainer;
    this.btnNextImage = btnNextImage;
    this.btnPreviousImage = btnPreviousImage;
    this.caption = caption;
    this.contentFrame = contentFrame;
    this.galleryToolbar = galleryToolbar;
    this.shareBar = shareBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view the layout root, which
    // bind expects, while still letting parent's layout params apply.
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so when a break leaves this block, id names the
    // view that was not found. For example, if both ad containers exist but btnNextImage does not,
    // the message reports the resource name for R.id.btnNextImage.
    missingId: {
      id = R.id.adBottomContainer;
      FrameLayout adBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (adBottomContainer == null) {
        break missingId;
      }

      id = R.id.adTopContainer;
      FrameLayout adTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (adTopContainer == null) {
        break missingId;
      }

      id = R.id.btnNextImage;
      ImageButton btnNextImage = ViewBindings.findChildViewById(rootView, id);
      if (btnNextImage == null) {
        break missingId;
      }

      id = R.id.btnPreviousImage;
      ImageButton btnPreviousImage = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousImage == null) {
        break missingId;
      }

      id = R.id.caption;
      ExpandableTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // The content frame is the root itself, taken by cast because findChildViewById searches
      // only beneath the root. A root of another type throws ClassCastException here instead of
      // producing the missing-id message.
      ConstraintLayout contentFrame = (ConstraintLayout) rootView;

      id = R.id.galleryToolbar;
      Toolbar galleryToolbar = ViewBindings.findChildViewById(rootView, id);
      if (galleryToolbar == null) {
        break missingId;
      }

      id = R.id.shareBar;
      GalleryShareBar shareBar = ViewBindings.findChildViewById(rootView, id);
      if (shareBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      SwipeOutViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityGalleryBinding((ConstraintLayout) rootView, adBottomContainer,
          adTopContainer, btnNextImage, btnPreviousImage, caption, contentFrame, galleryToolbar,
          shareBar, viewPager);
    }
    // getResourceName returns the package:type/entry form of the id, so the message identifies the
    // exact layout id that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
