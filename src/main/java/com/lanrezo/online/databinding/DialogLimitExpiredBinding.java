/*
 * Binds the dialog_limit_expired layout: a LinearLayout root that is also exposed as rootLayout,
 * two Buttons (btnClose and btnStartTrial) and a TextView. inflate builds the tree and passes the
 * root to bind. bind checks the three child ids in order and throws on the first one that is
 * absent.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class DialogLimitExpiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnStartTrial;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvMessage;

  private DialogLimitExpiredBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose,
      @NonNull Button btnStartTrial, @NonNull LinearLayout rootLayout,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnStartTrial = btnStartTrial;
    this.rootLayout = rootLayout;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLimitExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLimitExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so that the inflated root, not parent, comes back for binding; any
    // attaching happens through addView.
    View root = inflater.inflate(R.layout.dialog_limit_expired, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLimitExpiredBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnClose;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnStartTrial;
      Button btnStartTrial = rootView.findViewById(id);
      if (btnStartTrial == null) {
        break missingId;
      }

      // rootLayout is the root itself, cast without a lookup; a root of another type throws
      // ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      return new DialogLimitExpiredBinding((LinearLayout) rootView, btnClose, btnStartTrial,
          rootLayout, tvMessage);
    }
    // The id left from the failed lookup is resolved to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
