/*
 * Gives typed access to the fragment_privacy_settings layout: a RelativeLayout root holding four
 * buttons, a LinearLayout row, a PagerSlidingTabStrip and a ViewPager. The inflate overloads
 * create the tree and pass it to bind. bind resolves all seven children in declaration order
 * before constructing the binding, so a caller never receives a partly filled instance. The fields
 * are public and final, and this class does not link the tab strip to the pager.
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.lanrezo.cmplib.R;
import com.lanrezo.cmplib.presentation.views.PagerSlidingTabStrip;

public final class FragmentPrivacySettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAllow;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDontAllow;

  @NonNull
  public final Button btnPrivacy;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final PagerSlidingTabStrip tabStrip;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind after every lookup has returned non-null.
   */
  private FragmentPrivacySettingsBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAllow,
      @NonNull Button btnCancel, @NonNull Button btnDontAllow, @NonNull Button btnPrivacy,
      @NonNull LinearLayout llButtons, @NonNull PagerSlidingTabStrip tabStrip,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnAllow = btnAllow;
    this.btnCancel = btnCancel;
    this.btnDontAllow = btnDontAllow;
    this.btnPrivacy = btnPrivacy;
    this.llButtons = llButtons;
    this.tabStrip = tabStrip;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no container layout parameters and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does, so attachToParent true with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.fragment_privacy_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacySettingsBinding bind(@NonNull View rootView) {
    // id is set just before each break out of the labeled block, and a full success returns inside
    // it, so the code after the block only runs with id holding the first missing view.
    int id;
    missingId: {
      // The search is scoped to rootView's descendants, so IDs such as btnAllow that other layouts
      // also use resolve only within this tree.
      Button btnAllow = ViewBindings.findChildViewById(rootView, R.id.btnAllow);
      if (btnAllow == null) {
        id = R.id.btnAllow;
        break missingId;
      }

      Button btnCancel = ViewBindings.findChildViewById(rootView, R.id.btnCancel);
      if (btnCancel == null) {
        id = R.id.btnCancel;
        break missingId;
      }

      Button btnDontAllow = ViewBindings.findChildViewById(rootView, R.id.btnDontAllow);
      if (btnDontAllow == null) {
        id = R.id.btnDontAllow;
        break missingId;
      }

      Button btnPrivacy = ViewBindings.findChildViewById(rootView, R.id.btnPrivacy);
      if (btnPrivacy == null) {
        id = R.id.btnPrivacy;
        break missingId;
      }

      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, R.id.llButtons);
      if (llButtons == null) {
        id = R.id.llButtons;
        break missingId;
      }

      // The inferred type argument casts the found view to PagerSlidingTabStrip; a view of another
      // class with this ID throws ClassCastException here.
      PagerSlidingTabStrip tabStrip = ViewBindings.findChildViewById(rootView, R.id.tabStrip);
      if (tabStrip == null) {
        id = R.id.tabStrip;
        break missingId;
      }

      ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
      if (viewPager == null) {
        id = R.id.viewPager;
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws ClassCastException at this
      // cast.
      return new FragmentPrivacySettingsBinding((RelativeLayout) rootView, btnAllow, btnCancel,
          btnDontAllow, btnPrivacy, llButtons, tabStrip, viewPager);
    }
    // Turns the recorded ID into its resource name for the message, e.g. a missing viewPager is
    // reported by its id/viewPager entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
