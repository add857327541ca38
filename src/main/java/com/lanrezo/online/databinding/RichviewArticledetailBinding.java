/*
 * Binds richview_articledetail: a ConstraintLayout root with a RecyclerView, a ComposeView, a
 * StickyHeaderContainer, a SwipeRefreshLayout and a FrameLayout web view container beneath it.
 * bind takes the article container from the root itself and finds the other five views by id in a
 * fixed order. Both inflate paths end in bind. A missing child stops binding with its resource
 * name. A root of the wrong type throws ClassCastException before any child is searched.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.views.StickyHeaderContainer;

public final class RichviewArticledetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, since bind assigns both from the one root.
   */
  @NonNull
  public final ConstraintLayout articleContainer;

  @NonNull
  public final RecyclerView articleDetailList;

  @NonNull
  public final ComposeView btnUpdate;

  @NonNull
  public final StickyHeaderContainer stickyHeader;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final FrameLayout webViewContainer;

  /**
   * rootView and articleContainer share a type, so swapping them at the call in bind would compile
   * unnoticed.
   */
  private RichviewArticledetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout articleContainer, @NonNull RecyclerView articleDetailList,
      @NonNull ComposeView btnUpdate, @NonNull StickyHeaderContainer stickyHeader,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.articleContainer = articleContainer;
    this.articleDetailList = articleDetailList;
    this.btnUpdate = btnUpdate;
    this.stickyHeader = stickyHeader;
    this.swipeRefresh = swipeRefresh;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewArticledetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewArticledetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout's own root. Attaching with attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.richview_articledetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewArticledetailBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and report it.
    int id;
    missingId: {
      // Unlike the other bindings, the root cast happens first. A non-ConstraintLayout root throws
      // here before any missing child could be reported.
      ConstraintLayout articleContainer = (ConstraintLayout) rootView;

      // Lookups run article_detail_list, btn_update, sticky_header, swipe_refresh,
      // webViewContainer. For example, with sticky_header absent the first two succeed and the
      // message names sticky_header.
      id = R.id.article_detail_list;
      RecyclerView articleDetailList = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailList == null) {
        break missingId;
      }

      id = R.id.btn_update;
      ComposeView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.sticky_header;
      // The unchecked cast at this assignment requires the view with this id to be a
      // StickyHeaderContainer or subclass.
      StickyHeaderContainer stickyHeader = ViewBindings.findChildViewById(rootView, id);
      if (stickyHeader == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The second cast repeats the first on the same object, so articleContainer and getRoot()
      // are identical.
      return new RichviewArticledetailBinding((ConstraintLayout) rootView, articleContainer,
          articleDetailList, btnUpdate, stickyHeader, swipeRefresh, webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
