/*
 * Binds the view_video_channel layout to typed fields. Its root is a VideoChannelItemView holding
 * an image view and two text views, found by the framework ids primary, text1 and title from
 * android.R. Either inflate overload or a direct call to bind produces the binding. bind fails
 * with the name of the first child it cannot find.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.video.view.VideoChannelItemView;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewVideoChannelBinding implements ViewBinding {
  /**
   * The field is typed as VideoChannelItemView, so getRoot hands callers that class directly and
   * they need no cast of their own.
   */
  private final VideoChannelItemView rootView;

  public final MolImageView primary;

  public final TextView text1;

  public final TextView title;

  private ViewVideoChannelBinding(VideoChannelItemView rootView, MolImageView primary,
      TextView text1, TextView title) {
    this.rootView = rootView;
    this.primary = primary;
    this.text1 = text1;
    this.title = title;
  }

  @Override
  public VideoChannelItemView getRoot() {
    return rootView;
  }

  public static ViewVideoChannelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. The root is added only after inflation, so the
   * binding wraps the row and not the parent.
   */
  public static ViewVideoChannelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_video_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewVideoChannelBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = android.R.id.primary;
      // The generic lookup result is assigned to MolImageView, so a view of another class under
      // this id throws ClassCastException.
      MolImageView primary = ViewBindings.findChildViewById(rootView, id);
      if (primary == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewVideoChannelBinding((VideoChannelItemView) rootView, primary, text1, title);
    }
    // For these framework ids the name comes out in the android package, for example
    // android:id/text1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
