/*
 * Binds the view_search_expand_see_more layout, a LinearLayout that itself serves as btnReadMore
 * and contains one TextView label. bind does only one id lookup, for tv_label, because btnReadMore
 * is not a child but the root view cast to LinearLayout. As a result btnReadMore and getRoot() are
 * the same object, so a listener set on either one is set on both.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ViewSearchExpandSeeMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnReadMore;

  @NonNull
  public final TextView tvLabel;

  private ViewSearchExpandSeeMoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnReadMore, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.btnReadMore = btnReadMore;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchExpandSeeMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchExpandSeeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_search_expand_see_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchExpandSeeMoreBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // No lookup and no null check here: the root doubles as btnReadMore, and a root that is not
      // a LinearLayout fails at this cast with ClassCastException.
      LinearLayout btnReadMore = (LinearLayout) rootView;

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      return new ViewSearchExpandSeeMoreBinding((LinearLayout) rootView, btnReadMore, tvLabel);
    }
    // Only tv_label can reach this point, since it is the only id assigned inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
