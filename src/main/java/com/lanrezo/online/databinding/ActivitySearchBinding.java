/*
 * Holds typed references to the views of the search screen layout so callers can reach them
 * without repeated lookups. The inflate overloads build the view tree from
 * R.layout.activity_search and pass its root to bind, which looks up thirteen views by ID and
 * stores them in final public fields. bind can also be called directly on a tree that is already
 * inflated. Once bind returns, every field is non-null and fixed for the life of the binding. If
 * any view is missing, construction stops with an exception naming it.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot. bind casts it to
   * FrameLayout, so a layout whose root is another type fails with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView noNetworkTextview;

  @NonNull
  public final ProgressBar progressSpinner;

  /**
   * A second RecyclerView, separate from searchResults. bind requires it just as strictly as every
   * other view.
   */
  @NonNull
  public final RecyclerView puff;

  @NonNull
  public final LinearLayout resultsContainer;

  @NonNull
  public final View scrim;

  @NonNull
  public final FrameLayout searchBackground;

  @NonNull
  public final RecyclerView searchResults;

  @NonNull
  public final FrameLayout searchToolbar;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ImageButton searchback;

  @NonNull
  public final FrameLayout searchbackContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already made sure each argument was
   * found. The constructor stores references and does no checks of its own.
   */
  private ActivitySearchBinding(@NonNull FrameLayout rootView, @NonNull TextView noNetworkTextview,
      @NonNull ProgressBar progressSpinner, @NonNull RecyclerView puff,
      @NonNull LinearLayout resultsContainer, @NonNull View scrim,
      @NonNull FrameLayout searchBackground, @NonNull RecyclerView searchResults,
      @NonNull FrameLayout searchToolbar, @NonNull SearchView searchView,
      @NonNull ImageButton searchback, @NonNull FrameLayout searchbackContainer,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.noNetworkTextview = noNetworkTextview;
    this.progressSpinner = progressSpinner;
    this.puff = puff;
    this.resultsContainer = resultsContainer;
    this.scrim = scrim;
    this.searchBackground = searchBackground;
    this.searchResults = searchResults;
    this.searchToolbar = searchToolbar;
    this.searchView = searchView;
    this.searchback = searchback;
    this.searchbackContainer = searchbackContainer;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached. The
    // caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater uses parent only to build layout params. Letting the inflater
    // attach would make it return the parent, and bind would then receive the wrong root.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView, so callers
    // must pass a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root whose tree came from this layout. Lookups run in a fixed order, and the first
   * null ends the search, so later IDs are never looked up.
   */
  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Example: if progress_spinner is absent, the no_network_textview lookup succeeds, then id
      // is set to progress_spinner's ID and that lookup returns null. The break leaves id holding
      // that ID for the message below.
      id = R.id.no_network_textview;
      TextView noNetworkTextview = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkTextview == null) {
        break missingId;
      }

      id = R.id.progress_spinner;
      ProgressBar progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      id = R.id.puff;
      RecyclerView puff = ViewBindings.findChildViewById(rootView, id);
      if (puff == null) {
        break missingId;
      }

      id = R.id.results_container;
      LinearLayout resultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultsContainer == null) {
        break missingId;
      }

      id = R.id.scrim;
      View scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      id = R.id.search_background;
      FrameLayout searchBackground = ViewBindings.findChildViewById(rootView, id);
      if (searchBackground == null) {
        break missingId;
      }

      id = R.id.search_results;
      RecyclerView searchResults = ViewBindings.findChildViewById(rootView, id);
      if (searchResults == null) {
        break missingId;
      }

      id = R.id.search_toolbar;
      FrameLayout searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.searchback;
      ImageButton searchback = ViewBindings.findChildViewById(rootView, id);
      if (searchback == null) {
        break missingId;
      }

      id = R.id.searchback_container;
      FrameLayout searchbackContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchbackContainer == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded, so every field of the new binding is
      // non-null.
      return new ActivitySearchBinding((FrameLayout) rootView, noNetworkTextview, progressSpinner,
          puff, resultsContainer, scrim, searchBackground, searchResults, searchToolbar,
          searchView, searchback, searchbackContainer, swipeRefresh, toolbar);
    }
    // id is assigned before each lookup, so here it is always the ID that failed. getResourceName
    // turns it into the package:type/entry form so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
