/*
 * Binds the view_tips_video_play layout, a LinearLayout holding a play ImageButton and a TextView,
 * to typed fields. The two inflate overloads differ only in how they handle the parent, and both
 * end in bind, which needs both children to be present.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ViewTipsVideoPlayBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageButton buttonTipsPlay;

  public final TextView tvTipsPlay;

  private ViewTipsVideoPlayBinding(LinearLayout rootView, ImageButton buttonTipsPlay,
      TextView tvTipsPlay) {
    this.rootView = rootView;
    this.buttonTipsPlay = buttonTipsPlay;
    this.tvTipsPlay = tvTipsPlay;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewTipsVideoPlayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets false, so the parent only provides layout params. Adding the view by hand
   * keeps the returned root the inflated LinearLayout.
   */
  public static ViewTipsVideoPlayBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_tips_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewTipsVideoPlayBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If button_tips_play is absent, the block is left before tv_tips_play is searched, so only
    // the first absent view is ever reported.
    missingId: {
      id = R.id.button_tips_play;
      ImageButton buttonTipsPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonTipsPlay == null) {
        break missingId;
      }

      id = R.id.tv_tips_play;
      TextView tvTipsPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPlay == null) {
        break missingId;
      }

      // The root cast runs only after both lookups succeed, so a wrong root type shows up here as
      // ClassCastException.
      return new ViewTipsVideoPlayBinding((LinearLayout) rootView, buttonTipsPlay, tvTipsPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
