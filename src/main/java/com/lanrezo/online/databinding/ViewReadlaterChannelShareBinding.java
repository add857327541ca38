/*
 * Wraps the view_readlater_channel_share layout, a LinearLayout root holding one Button, two
 * ImageButtons and a TextView, in an object whose public fields give callers those views. Both
 * inflate overloads end in bind, which looks up every child by id. bind builds the binding only
 * when all four children are present; otherwise it throws with the name of the first id it could
 * not find. getRoot returns the same LinearLayout that was inflated or passed to bind, so callers
 * add that view to their own hierarchy.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ViewReadlaterChannelShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMigrate;

  @NonNull
  public final ImageButton ibEmail;

  @NonNull
  public final ImageButton ibNearby;

  @NonNull
  public final TextView tvShareLabel;

  private ViewReadlaterChannelShareBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnMigrate, @NonNull ImageButton ibEmail, @NonNull ImageButton ibNearby,
      @NonNull TextView tvShareLabel) {
    this.rootView = rootView;
    this.btnMigrate = btnMigrate;
    this.ibEmail = ibEmail;
    this.ibNearby = ibNearby;
    this.tvShareLabel = tvShareLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReadlaterChannelShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false means the root gets no layout params from a
    // parent and is not added anywhere, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReadlaterChannelShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and adds the view by hand below, so parent only supplies
    // layout params here; when attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.view_readlater_channel_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReadlaterChannelShareBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_migrate;
      Button btnMigrate = ViewBindings.findChildViewById(rootView, id);
      if (btnMigrate == null) {
        break missingId;
      }

      id = R.id.ib_email;
      ImageButton ibEmail = ViewBindings.findChildViewById(rootView, id);
      if (ibEmail == null) {
        break missingId;
      }

      id = R.id.ib_nearby;
      ImageButton ibNearby = ViewBindings.findChildViewById(rootView, id);
      if (ibNearby == null) {
        break missingId;
      }

      id = R.id.tv_share_label;
      TextView tvShareLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvShareLabel == null) {
        break missingId;
      }

      return new ViewReadlaterChannelShareBinding((LinearLayout) rootView, btnMigrate, ibEmail,
          ibNearby, tvShareLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
