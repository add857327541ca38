/*
 * Binds the richview_nearby layout, rooted in a RelativeLayout, to fifteen typed views, including
 * buttons, containers, a progress bar, a NearbySearchProgressView and a RecyclerView. inflate
 * builds the tree from the layout resource and passes its root to bind. bind looks up each child
 * by id in a fixed order and hands them to the private constructor. Some ids also appear in
 * RichviewMigrateBinding, but each bind searches only under its own root, so they do not clash;
 * container_info is a RelativeLayout there and a LinearLayout here. The first missing id ends
 * binding with a NullPointerException naming it.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.nearby.views.NearbySearchProgressView;

public final class RichviewNearbyBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is never looked up by id, only cast from the view given to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancelImport;

  @NonNull
  public final Button btnImport;

  @NonNull
  public final Button btnSearchNearby;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final RelativeLayout containerArticles;

  @NonNull
  public final RelativeLayout containerArticlesTitle;

  @NonNull
  public final LinearLayout containerInfo;

  @NonNull
  public final ImageButton ibSelectAll;

  @NonNull
  public final NearbySearchProgressView imNearby;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvInfoDetail;

  @NonNull
  public final TextView tvInfoTitle;

  @NonNull
  public final TextView tvSelectArticles;

  /**
   * Private, so bind is the only way to get an instance, and bind passes a found view for every
   * one of the sixteen parameters.
   */
  private RichviewNearbyBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancelImport, @NonNull Button btnImport,
      @NonNull Button btnSearchNearby, @NonNull Button btnStop,
      @NonNull RelativeLayout containerArticles,
      @NonNull RelativeLayout containerArticlesTitle, @NonNull LinearLayout containerInfo,
      @NonNull ImageButton ibSelectAll, @NonNull NearbySearchProgressView imNearby,
      @NonNull LinearLayout llButtons, @NonNull ProgressBar progress,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvInfoDetail,
      @NonNull TextView tvInfoTitle, @NonNull TextView tvSelectArticles) {
    this.rootView = rootView;
    this.btnCancelImport = btnCancelImport;
    this.btnImport = btnImport;
    this.btnSearchNearby = btnSearchNearby;
    this.btnStop = btnStop;
    this.containerArticles = containerArticles;
    this.containerArticlesTitle = containerArticlesTitle;
    this.containerInfo = containerInfo;
    this.ibSelectAll = ibSelectAll;
    this.imNearby = imNearby;
    this.llButtons = llButtons;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.tvInfoDetail = tvInfoDetail;
    this.tvInfoTitle = tvInfoTitle;
    this.tvSelectArticles = tvSelectArticles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewNearbyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewNearbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the RelativeLayout root comes back rather than parent; a
    // given parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.richview_nearby, parent, false);
    // A true flag needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a failed lookup throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static RichviewNearbyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break skips the return and reaches the error path with id naming the failed lookup. For
    // example, if the first six views are found but container_info is missing, the message names
    // container_info and the remaining eight lookups never run.
    missingId: {
      id = R.id.btn_cancel_import;
      Button btnCancelImport = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelImport == null) {
        break missingId;
      }

      id = R.id.btn_import;
      Button btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.btn_search_nearby;
      Button btnSearchNearby = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchNearby == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.container_articles;
      RelativeLayout containerArticles = ViewBindings.findChildViewById(rootView, id);
      if (containerArticles == null) {
        break missingId;
      }

      id = R.id.container_articles_title;
      RelativeLayout containerArticlesTitle = ViewBindings.findChildViewById(rootView, id);
      if (containerArticlesTitle == null) {
        break missingId;
      }

      id = R.id.container_info;
      // The result is assigned as a LinearLayout, so a view with this id of another type throws
      // ClassCastException here rather than breaking to the error path.
      LinearLayout containerInfo = ViewBindings.findChildViewById(rootView, id);
      if (containerInfo == null) {
        break missingId;
      }

      id = R.id.ib_select_all;
      ImageButton ibSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (ibSelectAll == null) {
        break missingId;
      }

      id = R.id.im_nearby;
      NearbySearchProgressView imNearby = ViewBindings.findChildViewById(rootView, id);
      if (imNearby == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // Only the reference is taken; this class sets no adapter or layout manager on the list.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_info_detail;
      TextView tvInfoDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoDetail == null) {
        break missingId;
      }

      id = R.id.tv_info_title;
      TextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_select_articles;
      TextView tvSelectArticles = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectArticles == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all
      // fifteen lookups have passed.
      return new RichviewNearbyBinding((RelativeLayout) rootView, btnCancelImport, btnImport,
          btnSearchNearby, btnStop, containerArticles, containerArticlesTitle, containerInfo,
          ibSelectAll, imNearby, llButtons, progress, recyclerView, tvInfoDetail, tvInfoTitle,
          tvSelectArticles);
    }
    // getResourceName turns the numeric id into its package:type/name form, which is appended to
    // the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
