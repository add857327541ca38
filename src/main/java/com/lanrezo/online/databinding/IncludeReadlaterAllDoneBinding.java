/*
 * Binds the include_readlater_all_done layout, whose root LinearLayout also serves as
 * containerAllDone. bind looks up the close button and the two text views by id, takes the
 * container straight from the root, and passes all of them to the private constructor. A missing
 * id ends in a NullPointerException that names it.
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
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class IncludeReadlaterAllDoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClose;

  /**
   * Holds the same object as rootView; bind takes it from the root rather than searching for it.
   */
  @NonNull
  public final LinearLayout containerAllDone;

  @NonNull
  public final TextView tvAllDoneDetail;

  @NonNull
  public final TextView tvAllDoneTitle;

  /**
   * Private; bind is the only caller, and it runs only after the three lookups have succeeded.
   */
  private IncludeReadlaterAllDoneBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnClose, @NonNull LinearLayout containerAllDone,
      @NonNull TextView tvAllDoneDetail, @NonNull TextView tvAllDoneTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.containerAllDone = containerAllDone;
    this.tvAllDoneDetail = tvAllDoneDetail;
    this.tvAllDoneTitle = tvAllDoneTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeReadlaterAllDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeReadlaterAllDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but the view joins parent only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.include_readlater_all_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeReadlaterAllDoneBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // id is updated before each lookup, so after a break it names the view that is missing.
    missingId: {
      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The root cast happens between lookups. A root that is not a LinearLayout therefore throws
      // ClassCastException once btn_close is found, before the two text views are searched.
      LinearLayout containerAllDone = (LinearLayout) rootView;

      // If tv_all_done_detail is missing, id holds that resource at the break, tv_all_done_title
      // is never searched, and the message names tv_all_done_detail.
      id = R.id.tv_all_done_detail;
      TextView tvAllDoneDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvAllDoneDetail == null) {
        break missingId;
      }

      id = R.id.tv_all_done_title;
      TextView tvAllDoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAllDoneTitle == null) {
        break missingId;
      }

      // rootView and containerAllDone receive the same cast object.
      return new IncludeReadlaterAllDoneBinding((LinearLayout) rootView, btnClose, containerAllDone,
          tvAllDoneDetail, tvAllDoneTitle);
    }
    // The integer id is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
