/*
 * Binds view_display_options_container, whose root is a DisplayOptionsContainerView, to its
 * TabLayout and ViewPager. inflate builds the tree and passes it to bind. bind looks up tabs and
 * then view_pager, and throws a NullPointerException naming the first ID it cannot find. The root
 * is exposed twice, through getRoot() and through the public field doContainer, and both hold the
 * same object.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.displayoptions.DisplayOptionsContainerView;
import com.google.android.material.tabs.TabLayout;

public final class ViewDisplayOptionsContainerBinding implements ViewBinding {
  @NonNull
  private final DisplayOptionsContainerView rootView;

  /**
   * Holds the root view itself, not a child, so it is the same object that getRoot() returns.
   */
  @NonNull
  public final DisplayOptionsContainerView doContainer;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  private ViewDisplayOptionsContainerBinding(@NonNull DisplayOptionsContainerView rootView,
      @NonNull DisplayOptionsContainerView doContainer, @NonNull TabLayout tabs,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.doContainer = doContainer;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public DisplayOptionsContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDisplayOptionsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDisplayOptionsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params; the view is attached below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_display_options_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDisplayOptionsContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast rather than looked up, so this step can never break out of the block. A
      // root of another type throws ClassCastException before any ID is checked. id is still
      // unassigned at this point, but it is read only after a break, and every break follows an
      // assignment.
      DisplayOptionsContainerView doContainer = (DisplayOptionsContainerView) rootView;

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This is the same cast as doContainer, so both constructor arguments refer to one view.
      return new ViewDisplayOptionsContainerBinding((DisplayOptionsContainerView) rootView,
          doContainer, tabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
