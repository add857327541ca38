/*
 * Binds the tips and features screen: a CoordinatorLayout root, a required channel toolbar, and
 * three views that may be absent (a dot indicator, a pager and a recycler view). bind fills those
 * three fields with whatever the lookups return, null included. It throws only when the toolbar
 * cannot be found.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.views.MolChannelToolbarView;
import com.lanrezo.online.presentation.widget.DotPageIndicator;

public final class ActivityTipsAndFeaturesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView; both come from the one cast in bind.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @Nullable
  public final DotPageIndicator tipsDotIndicator;

  @Nullable
  public final ViewPager tipsPager;

  @Nullable
  public final RecyclerView tipsRecyclerView;

  @NonNull
  public final MolChannelToolbarView toolbar;

  private ActivityTipsAndFeaturesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @Nullable DotPageIndicator tipsDotIndicator,
      @Nullable ViewPager tipsPager, @Nullable RecyclerView tipsRecyclerView,
      @NonNull MolChannelToolbarView toolbar) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.tipsDotIndicator = tipsDotIndicator;
    this.tipsPager = tipsPager;
    this.tipsRecyclerView = tipsRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTipsAndFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTipsAndFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tips_and_features, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTipsAndFeaturesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs first, so a root of another type throws ClassCastException before any
      // lookup. findChildViewById searches only descendants, which is why the root is not looked
      // up by id.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      // The indicator, pager and recycler view are optional and may be null.
      id = R.id.tips_dot_indicator;
      DotPageIndicator tipsDotIndicator = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tips_pager;
      ViewPager tipsPager = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tips_recyclerView;
      RecyclerView tipsRecyclerView = ViewBindings.findChildViewById(rootView, id);

      // The toolbar check is the only break out of the block, so whenever the exception is
      // reached, id equals R.id.toolbar, whatever the other lookups found.
      id = R.id.toolbar;
      MolChannelToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Any of tipsDotIndicator, tipsPager and tipsRecyclerView may be null here, so callers must
      // check each before use.
      return new ActivityTipsAndFeaturesBinding(coordinatorLayout, coordinatorLayout,
          tipsDotIndicator, tipsPager, tipsRecyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
