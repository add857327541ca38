/*
 * Binds the richview_migrate layout, rooted in a RelativeLayout, to one button, two text views and
 * two containers. inflate builds the tree and passes its root to bind. bind looks up each child by
 * id in turn and fails with a NullPointerException naming the first id it cannot find.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class RichviewMigrateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnImport;

  @NonNull
  public final RelativeLayout containerInfo;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final TextView tvInfoDetail;

  @NonNull
  public final TextView tvInfoTitle;

  private RichviewMigrateBinding(@NonNull RelativeLayout rootView, @NonNull Button btnImport,
      @NonNull RelativeLayout containerInfo, @NonNull LinearLayout llButtons,
      @NonNull TextView tvInfoDetail, @NonNull TextView tvInfoTitle) {
    this.rootView = rootView;
    this.btnImport = btnImport;
    this.containerInfo = containerInfo;
    this.llButtons = llButtons;
    this.tvInfoDetail = tvInfoDetail;
    this.tvInfoTitle = tvInfoTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The root is kept apart from the five children and is not itself looked up by id.
    return rootView;
  }

  @NonNull
  public static RichviewMigrateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewMigrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the RelativeLayout root itself; adding it to parent is done
    // separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.richview_migrate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewMigrateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves id holding the failed lookup. For example, a layout lacking ll_buttons
    // reports ll_buttons after btn_import and container_info were found, and the two text views
    // are never searched.
    missingId: {
      id = R.id.btn_import;
      Button btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.container_info;
      RelativeLayout containerInfo = ViewBindings.findChildViewById(rootView, id);
      if (containerInfo == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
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

      // The root must be a RelativeLayout, or this cast throws ClassCastException after every
      // lookup has already passed.
      return new RichviewMigrateBinding((RelativeLayout) rootView, btnImport, containerInfo,
          llButtons, tvInfoDetail, tvInfoTitle);
    }
    // The numeric id is turned back into its resource name so the message says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
