/*
 * Binds the item_more_pictures_view layout, a RelativeLayout root with one TextView moreView, to
 * typed fields. inflate creates the tree detached, attaches it to parent only on request, and
 * passes the root to bind. bind finds moreView and throws with its resource name if it is absent.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ItemMorePicturesViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView moreView;

  private ItemMorePicturesViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView moreView) {
    this.rootView = rootView;
    this.moreView = moreView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMorePicturesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMorePicturesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the return value the layout root. The attachToParent flag is honoured
    // by the addView call below instead.
    View root = inflater.inflate(R.layout.item_more_pictures_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMorePicturesViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so one error path reports it.
    int id;
    missingId: {
      id = R.id.moreView;
      // findChildViewById searches the root's descendants, so moreView need not be a direct child.
      TextView moreView = ViewBindings.findChildViewById(rootView, id);
      if (moreView == null) {
        break missingId;
      }

      // bind needs a RelativeLayout root; any other root class fails this cast.
      return new ItemMorePicturesViewBinding((RelativeLayout) rootView, moreView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
