/*
 * Binds the views of the activity_channel_navigator layout to typed final fields, so callers do
 * not have to call findViewById themselves. The one-argument inflate delegates to the
 * three-argument one, which inflates the layout and passes its root to bind; bind can also be
 * called directly on a root that is already inflated. bind looks up seventeen children by id, in
 * field order, and also uses the root itself for the coordinatorLayout field. After construction
 * the object only holds these references and never changes them.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.ChannelNavigatorRichView;
import com.lanrezo.online.presentation.navigation.HorizontalMenuChannel;
import com.lanrezo.online.presentation.views.MolChannelToolbarView;

public final class ActivityChannelNavigatorBinding implements ViewBinding {
  /**
   * This is the view the layout was inflated into or bound from. getRoot returns it, and it is the
   * same object as coordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ComposeView adFreeDialogCompose;

  @NonNull
  public final ComposeView appOnboarding;

  @NonNull
  public final FrameLayout arrangeChannelsFrameCompose;

  @NonNull
  public final ComposeView bottomNavigation;

  @NonNull
  public final ChannelNavigatorRichView channelListRichView;

  @NonNull
  public final FrameLayout channelListRichViewMplusContainer;

  /**
   * This field is not found by id. bind fills it by casting the root, so this field, rootView and
   * getRoot all refer to one view.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final HorizontalMenuChannel horizontalMenuChannel;

  @NonNull
  public final ComposeView sortToggle;

  @NonNull
  public final ComposeView tabAlerts;

  @NonNull
  public final ComposeView tabBrowse;

  @NonNull
  public final FrameLayout tabMplus;

  @NonNull
  public final FrameLayout tabNews;

  @NonNull
  public final ComposeView tabProfile;

  @NonNull
  public final MolChannelToolbarView toolbar;

  @NonNull
  public final ConstraintLayout toolbarConstraintLayout;

  @NonNull
  public final ConstraintLayout toolbarConstraintLayoutMailplus;

  @NonNull
  public final MolChannelToolbarView toolbarMailplus;

  /**
   * The constructor is private so that instances come only from bind, which has already checked
   * that each argument is non-null. The constructor itself performs no checks.
   */
  private ActivityChannelNavigatorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ComposeView adFreeDialogCompose, @NonNull ComposeView appOnboarding,
      @NonNull FrameLayout arrangeChannelsFrameCompose, @NonNull ComposeView bottomNavigation,
      @NonNull ChannelNavigatorRichView channelListRichView,
      @NonNull FrameLayout channelListRichViewMplusContainer,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull HorizontalMenuChannel horizontalMenuChannel, @NonNull ComposeView sortToggle,
      @NonNull ComposeView tabAlerts, @NonNull ComposeView tabBrowse, @NonNull FrameLayout tabMplus,
      @NonNull FrameLayout tabNews, @NonNull ComposeView tabProfile,
      @NonNull MolChannelToolbarView toolbar, @NonNull ConstraintLayout toolbarConstraintLayout,
      @NonNull ConstraintLayout toolbarConstraintLayoutMailplus,
      @NonNull MolChannelToolbarView toolbarMailplus) {
    this.rootView = rootView;
    this.adFreeDialogCompose = adFreeDialogCompose;
    this.appOnboarding = appOnboarding;
    this.arrangeChannelsFrameCompose = arrangeChannelsFrameCompose;
    this.bottomNavigation = bottomNavigation;
    this.channelListRichView = channelListRichView;
    this.channelListRichViewMplusContainer = channelListRichViewMplusContainer;
    this.coordinatorLayout = coordinatorLayout;
    this.horizontalMenuChannel = horizontalMenuChannel;
    this.sortToggle = sortToggle;
    this.tabAlerts = tabAlerts;
    this.tabBrowse = tabBrowse;
    this.tabMplus = tabMplus;
    this.tabNews = tabNews;
    this.tabProfile = tabProfile;
    this.toolbar = toolbar;
    this.toolbarConstraintLayout = toolbarConstraintLayout;
    this.toolbarConstraintLayoutMailplus = toolbarConstraintLayoutMailplus;
    this.toolbarMailplus = toolbarMailplus;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater ignores the root's layout_* attributes. The caller is then
   * responsible for giving the root a place in a hierarchy, for example as activity content.
   */
  @NonNull
  public static ActivityChannelNavigatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with attachToRoot false and then added by parent.addView if requested, so
   * parent mainly supplies layout params during inflation. Passing attachToParent true with a null
   * parent fails at addView with a NullPointerException.
   */
  @NonNull
  public static ActivityChannelNavigatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_channel_navigator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a CoordinatorLayout, or the cast throws a ClassCastException.
   * ViewBindings.findChildViewById searches the root's descendants, so an id placed only on the
   * root itself would not be found.
   */
  @NonNull
  public static ActivityChannelNavigatorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // A break leaves this block with id still holding the id of the missing view. Reaching the
    // return means all seventeen lookups returned non-null.
    missingId: {
      id = R.id.ad_free_dialog_compose;
      ComposeView adFreeDialogCompose = ViewBindings.findChildViewById(rootView, id);
      if (adFreeDialogCompose == null) {
        break missingId;
      }

      id = R.id.app_onboarding;
      ComposeView appOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (appOnboarding == null) {
        break missingId;
      }

      id = R.id.arrangeChannelsFrameCompose;
      FrameLayout arrangeChannelsFrameCompose = ViewBindings.findChildViewById(rootView, id);
      if (arrangeChannelsFrameCompose == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      ComposeView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.channel_list_rich_view;
      ChannelNavigatorRichView channelListRichView = ViewBindings.findChildViewById(rootView, id);
      if (channelListRichView == null) {
        break missingId;
      }

      id = R.id.channel_list_rich_view_mplus_container;
      FrameLayout channelListRichViewMplusContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelListRichViewMplusContainer == null) {
        break missingId;
      }

      // No lookup or null check is needed here, because the root fills this field directly. This
      // cast runs once the first six lookups have succeeded, so a root of the wrong type fails
      // here before horizontal_menu_channel is searched.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.horizontal_menu_channel;
      HorizontalMenuChannel horizontalMenuChannel = ViewBindings.findChildViewById(rootView, id);
      if (horizontalMenuChannel == null) {
        break missingId;
      }

      id = R.id.sort_toggle;
      ComposeView sortToggle = ViewBindings.findChildViewById(rootView, id);
      if (sortToggle == null) {
        break missingId;
      }

      id = R.id.tab_alerts;
      ComposeView tabAlerts = ViewBindings.findChildViewById(rootView, id);
      if (tabAlerts == null) {
        break missingId;
      }

      id = R.id.tab_browse;
      ComposeView tabBrowse = ViewBindings.findChildViewById(rootView, id);
      if (tabBrowse == null) {
        break missingId;
      }

      id = R.id.tab_mplus;
      FrameLayout tabMplus = ViewBindings.findChildViewById(rootView, id);
      if (tabMplus == null) {
        break missingId;
      }

      id = R.id.tab_news;
      FrameLayout tabNews = ViewBindings.findChildViewById(rootView, id);
      if (tabNews == null) {
        break missingId;
      }

      id = R.id.tab_profile;
      ComposeView tabProfile = ViewBindings.findChildViewById(rootView, id);
      if (tabProfile == null) {
        break missingId;
      }

      // The toolbar and toolbar_mailplus lookups are separate, and each must succeed. Both views
      // must therefore exist in the layout even if only one is shown.
      id = R.id.toolbar;
      MolChannelToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_constraint_layout;
      ConstraintLayout toolbarConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarConstraintLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_constraint_layout_mailplus;
      ConstraintLayout toolbarConstraintLayoutMailplus = ViewBindings.findChildViewById(rootView, id);
      if (toolbarConstraintLayoutMailplus == null) {
        break missingId;
      }

      id = R.id.toolbar_mailplus;
      MolChannelToolbarView toolbarMailplus = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMailplus == null) {
        break missingId;
      }

      return new ActivityChannelNavigatorBinding((CoordinatorLayout) rootView, adFreeDialogCompose,
          appOnboarding, arrangeChannelsFrameCompose, bottomNavigation, channelListRichView,
          channelListRichViewMplusContainer, coordinatorLayout, horizontalMenuChannel, sortToggle,
          tabAlerts, tabBrowse, tabMplus, tabNews, tabProfile, toolbar, toolbarConstraintLayout,
          toolbarConstraintLayoutMailplus, toolbarMailplus);
    }
    // getResourceName returns the full package:type/entry name. For example, a missing toolbar is
    // reported with a name ending in :id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException makes a mismatch between the layout and this class fail at
    // bind time, rather than leaving a null field to be hit later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
