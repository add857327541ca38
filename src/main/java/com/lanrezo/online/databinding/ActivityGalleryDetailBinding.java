/*
 * Binds the gallery detail screen: a CoordinatorLayout root holding next and previous image
 * buttons, a SwipeOutViewPager and a toolbar. inflate creates the tree and hands it to bind. bind
 * checks the buttons, the pager and the toolbar in that order and throws a NullPointerException
 * naming the first that cannot be found. The root is exposed twice, through getRoot and through
 * the coordinatorLayout field.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.widget.SwipeOutViewPager;

public final class ActivityGalleryDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton btnNextImage;

  @NonNull
  public final ImageButton btnPreviousImage;

  /**
   * Holds the SwipeOutViewPager looked up by R.id.content_frame.
   */
  @NonNull
  public final SwipeOutViewPager contentFrame;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityGalleryDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton btnNextImage, @NonNull ImageButton btnPreviousImage,
      @NonNull SwipeOutViewPager contentFrame, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnNextImage = btnNextImage;
    this.btnPreviousImage = btnPreviousImage;
    this.contentFrame = contentFrame;
    this.coordinatorLayout = coordinatorLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attaching happens below so that the returned
    // view stays the layout root.
    View root = inflater.inflate(R.layout.activity_gallery_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_next_image;
      ImageButton btnNextImage = ViewBindings.findChildViewById(rootView, id);
      if (btnNextImage == null) {
        break missingId;
      }

      id = R.id.btn_previous_image;
      ImageButton btnPreviousImage = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousImage == null) {
        break missingId;
      }

      id = R.id.content_frame;
      SwipeOutViewPager contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // Taken by cast because the lookup helper searches only the root's descendants, and a
      // non-CoordinatorLayout root throws ClassCastException. Because this comes after the pager
      // check, an absent button or pager is reported before a wrong root type.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityGalleryDetailBinding((CoordinatorLayout) rootView, btnNextImage,
          btnPreviousImage, contentFrame, coordinatorLayout, toolbar);
    }
    // id still holds the value set before the failing lookup; for example, it is R.id.toolbar when
    // only the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
