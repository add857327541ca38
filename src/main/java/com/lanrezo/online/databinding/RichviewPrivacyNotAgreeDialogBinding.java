/*
 * Holds references to the views of the richview_privacy_not_agree_dialog layout, whose root is a
 * LinearLayout containing a title, a message and allow and don't-allow buttons. The inflate
 * overloads build the tree and pass the root to bind. bind looks up the four child views by id in
 * order and throws on the first missing one. All five fields are required.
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

public final class RichviewPrivacyNotAgreeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAllow;

  @NonNull
  public final Button btnDontAllow;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this. rootView and container receive the same LinearLayout, and both Button
   * and both TextView arguments share a type, so their order must match the fields.
   */
  private RichviewPrivacyNotAgreeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAllow, @NonNull Button btnDontAllow, @NonNull LinearLayout container,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAllow = btnAllow;
    this.btnDontAllow = btnDontAllow;
    this.container = container;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewPrivacyNotAgreeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewPrivacyNotAgreeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned. The parent, if any, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.richview_privacy_not_agree_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewPrivacyNotAgreeDialogBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    missingId: {
      id = R.id.btnAllow;
      Button btnAllow = rootView.findViewById(id);
      if (btnAllow == null) {
        break missingId;
      }

      id = R.id.btnDontAllow;
      Button btnDontAllow = rootView.findViewById(id);
      if (btnDontAllow == null) {
        break missingId;
      }

      // The container is the root view itself.
      LinearLayout container = (LinearLayout) rootView;

      // The container step needs no id, since it cannot be missing, but its cast throws
      // ClassCastException before this lookup if the root is not a LinearLayout.
      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after both buttons and both text views were found.
      return new RichviewPrivacyNotAgreeDialogBinding((LinearLayout) rootView, btnAllow,
          btnDontAllow, container, tvMessage, tvTitle);
    }
    // Reports the full resource name of the first missing id, for example "<package>:id/btnAllow".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
