/*
 * Binds view_search_recent, a LinearLayout root holding two ImageViews and a TextView label. The
 * icon uses the platform id android.R.id.icon, while iv_remove_search and tv_label use ids from
 * the app's R class. bind checks the three ids in the order icon, iv_remove_search, tv_label and
 * throws a NullPointerException naming the first absent one. It builds the binding only when all
 * three are found.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ViewSearchRecentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivRemoveSearch;

  @NonNull
  public final TextView tvLabel;

  private ViewSearchRecentBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView ivRemoveSearch, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivRemoveSearch = ivRemoveSearch;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_search_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchRecentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // android.R.id.icon comes from the framework, so the layout must declare it as
      // @android:id/icon; an @+id/icon defined in the app is a different id, and this lookup would
      // return null.
      id = android.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_remove_search;
      ImageView ivRemoveSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveSearch == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      return new ViewSearchRecentBinding((LinearLayout) rootView, icon, ivRemoveSearch, tvLabel);
    }
    // getResources() also resolves framework ids, so a missing icon is reported by its
    // android-package resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
