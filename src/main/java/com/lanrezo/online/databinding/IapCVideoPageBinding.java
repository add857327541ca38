/*
 * Binds the iap_c_video_page layout: a LinearLayout root with one ExoPlayerSimpleView child.
 * inflate builds the tree and hands it to bind, which finds the player view by id and throws if it
 * is absent.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.views.ExoPlayerSimpleView;

public final class IapCVideoPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExoPlayerSimpleView videoView;

  private IapCVideoPageBinding(@NonNull LinearLayout rootView,
      @NonNull ExoPlayerSimpleView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IapCVideoPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IapCVideoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the LinearLayout root itself, which bind needs; addView
    // attaches it when requested.
    View root = inflater.inflate(R.layout.iap_c_video_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IapCVideoPageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view if it is missing.
    int id;
    missingId: {
      // This is the only lookup, so it is the only id that can appear in the missing-view message.
      id = R.id.videoView;
      ExoPlayerSimpleView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast after the child is found.
      return new IapCVideoPageBinding((LinearLayout) rootView, videoView);
    }
    // Resolves the videoView id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
