/*
 * Wraps the inflated leaderboard ad layout: a LinearLayout root with two divider views and a
 * FrameLayout ad container, each exposed as a final field. Both inflate methods end in bind. bind
 * looks up the three children in a fixed order and builds the wrapper only when all of them are
 * found. If one is absent, it throws a NullPointerException whose message carries that child's
 * resource name.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

/**
 * Generated from the layout_article_leaderboard_adview.xml layout file
 */
public final class LayoutArticleLeaderboardAdviewBinding implements ViewBinding {
  /**
   * Private, and reachable only through getRoot; its type is LinearLayout because bind casts
   * whatever root it receives to that class, which throws ClassCastException for any other root
   * type.
   */
  private final LinearLayout rootView;

  public final View divider0;

  public final View divider1;

  public final FrameLayout leaderboardAdContainer;

  private LayoutArticleLeaderboardAdviewBinding(LinearLayout rootView, View divider0,
      View divider1, FrameLayout leaderboardAdContainer) {
    this.rootView = rootView;
    this.divider0 = divider0;
    this.divider1 = divider1;
    this.leaderboardAdContainer = leaderboardAdContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutArticleLeaderboardAdviewBinding inflate(LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build LayoutParams from, so layout_
    // attributes on the layout's root are dropped and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  public static LayoutArticleLeaderboardAdviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false is passed here even when attaching, so the parent only supplies LayoutParams; the
    // addView below does the attaching and needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_article_leaderboard_adview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutArticleLeaderboardAdviewBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.divider0;
      View divider0 = ViewBindings.findChildViewById(rootView, id);
      if (divider0 == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.leaderboard_ad_container;
      FrameLayout leaderboardAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardAdContainer == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null, so every public field of the
      // result is non-null.
      return new LayoutArticleLeaderboardAdviewBinding((LinearLayout) rootView, divider0, divider1,
          leaderboardAdContainer);
    }
    // getResources().getResourceName expands the int id into the package:type/entry form, so the
    // message names the missing view rather than printing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
